/*
 * Drives the Host's RnXiaoMiComponent and reads from the log what reached the event manager, which
 * keeps an account only when errorCode is empty. The pay call is read from MiCommplatform's own
 * log tag.
 */
package com.dratetor.react.component

import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.utils.Params
import com.xiaomi.gamecenter.sdk.MiCommplatform
import example.Host
import example.Host.Companion.logged
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RnXiaoMiComponentTest {

    private val host = Host()
    private val xiaomi = host.xiaomi

    @After
    fun stop() = host.close()

    @Test
    fun initLoginAndLogoutReachTheEventManager() {
        xiaomi.init(Params(emptyMap()))
        assertEquals("initFinish true", logged().last())

        xiaomi.login()
        // Each login gives a fresh 36-character password while the passport stays the same, as the
        // next lines check.
        assertTrue(logged().last(), logged().last().matches(Regex("login passport=\\d+ password=[-0-9a-f]{36} errorCode= msg=")))
        val account = xiaomi.getAccountInfo()!!
        xiaomi.login()
        assertEquals(account.passport, xiaomi.getAccountInfo()!!.passport)
        assertTrue(account.password != xiaomi.getAccountInfo()!!.password)

        xiaomi.logout()
        assertEquals("logout", logged().last())
        assertNull(xiaomi.getAccountInfo())
    }

    @Test
    fun loginFailuresReportTheirCodeAndInProgressSendsNothing() {
        // Each error code maps to its own message, and a failed login leaves passport and password
        // empty.
        mapOf(-18004 to "xiaomi 登录取消", -102 to "xiaomi 登录失败", -18008 to "网络异常").forEach { (code, msg) ->
            xiaomi.finishLoginProcess(code, null)
            assertTrue(logged().contains("login passport= password= errorCode=$code msg=$msg"))
        }
        val sent = logged().size
        xiaomi.finishLoginProcess(-18006, null)
        xiaomi.finishLoginProcess(0, null)
        // -18006 logs only the in-progress note, and 0 with a null account logs nothing; neither
        // reaches the manager, so no account is kept.
        assertEquals(listOf("xiaomi 登录操作正在进行中"), logged().drop(sent))
        assertNull(EventManage.getInstance().accountInfo)
    }

    private fun pay(gameCash: String): String {
        xiaomi.zhifu(ZhifuInfo().apply {
            gameOrderNo = "order-1"
            serverId = "s1"
            this.gameCash = gameCash
        })
        // The pay request is read back from the last line under MiCommplatform's tag.
        return ShadowLog.getLogsForTag(MiCommplatform.TAG).last().msg
    }

    @Test
    fun payAmountFollowsTheEnterTypeAndTheUnpaidAnswerEndsUnpaid() {
        // With the default enterType, "12.9" gives amount 12, and the pay then ends with
        // zhifuFinish false.
        assertEquals("miUniPay cpOrderId=order-1 cpUserInfo=s1 amount=12", pay("12.9"))
        assertEquals("zhifuFinish false", logged().last())
        host.project.enterType = 1
        // With enterType 1 the cash counts as cents: "1299" is 12.99, which gives the same amount
        // 12.
        assertEquals("miUniPay cpOrderId=order-1 cpUserInfo=s1 amount=12", pay("1299"))

        xiaomi.finishPayProcess(0)
        assertEquals("zhifuFinish true", logged().last())
        // -18006 logs that a payment is in progress and gives no zhifuFinish.
        xiaomi.finishPayProcess(-18006)
        assertEquals("支付操作正在进行中", logged().last())
    }

    @Test
    fun exitGoesThroughTheProjectTool() {
        xiaomi.exitGame()
        assertEquals("exitGame", logged().last())
        // exitGame goes through the project tool, which finishes the activity.
        assertTrue(host.activity.isFinishing)
    }
}
