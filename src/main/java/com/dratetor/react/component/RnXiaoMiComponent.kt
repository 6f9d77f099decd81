/*
 * Connects the channel layer to the Xiaomi game center SDK. init reports completion at once. login
 * and zhifu open the SDK's login and payment flows with this object as listener, and
 * finishLoginProcess and finishPayProcess turn the SDK's result codes into EventManage login and
 * payment notifications. exitGame shows the SDK exit flow and ends the game only on one result
 * code.
 */
package com.dratetor.react.component

import com.dratetor.react.component.rn.RnChannel3rdPackage
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener
import com.xiaomi.gamecenter.sdk.OnPayProcessListener
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo

open class RnXiaoMiComponent : ExtendChannelComponent(), OnLoginProcessListener,
    OnPayProcessListener, ReactBundleProtocol {

    override fun init(params: Params) {
        Debugger.info("channel init")
        // Reports a successful init at once, without calling the SDK.
        EventManage.getInstance().initFinish(params, true)
    }

    override fun login() {
        // User agreement is signalled before login, and the result arrives in finishLoginProcess.
        MiCommplatform.getInstance().onUserAgreed(activity)
        MiCommplatform.getInstance().miLogin(activity, this)
    }

    override fun zhifu(info: ZhifuInfo) {
        try {
            val miBuyInfo = MiBuyInfo()
            miBuyInfo.cpOrderId = info.gameOrderNo
            // The server id travels as the order's user info.
            miBuyInfo.cpUserInfo = info.serverId
            // enterType decides how gameCash is read: 0 parses a decimal and truncates it ("6.9"
            // gives 6), otherwise an integer divided by 100 ("690" gives 6).
            if (projectInfo().enterType == 0) {
                if (!stringTool()!!.isEmpty(info.gameCash)) {
                    miBuyInfo.amount = info.gameCash.toFloat().toInt()
                }
            } else {
                miBuyInfo.amount = info.gameCash.toInt() / 100
            }

            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun logout() {
        // Logout only notifies EventManage and makes no SDK call.
        EventManage.getInstance().logout()
    }

    override fun exitGame() {
        Debugger.info("mi--->exitGame")
        // Only code 10001 exits; any other code leaves the game running.
        MiCommplatform.getInstance().miAppExit(activity) { code ->
            when (code) {
                //退出游戏
                10001 -> {
                    projectTool()!!.exitGame()
                }
            }
        }
    }


    override fun finishLoginProcess(code: Int, miAccountInfo: MiAccountInfo?) {
        val info = ChannelInfo()
        // Cancel, failure and network codes send a ChannelInfo with errorCode and msg. Success
        // fills passport and password from uid and sessionId. The in-progress code, unlisted codes
        // and success with null account info send nothing.
        when (code) {
            -18006 -> {
                Debugger.info("xiaomi 登录操作正在进行中")
                setTouch()
            }
            -18004, -12 -> {
                info.errorCode = "$code"
                info.msg = "xiaomi 登录取消"
                EventManage.getInstance().login(info)

                Debugger.info(info.msg)
            }
            -102 -> {
                info.errorCode = "$code"
                info.msg = "xiaomi 登录失败"
                EventManage.getInstance().login(info)

                Debugger.info(info.msg)
            }
            -18008 -> {
                info.errorCode = "$code"
                info.msg = "网络异常"
                EventManage.getInstance().login(info)

                Debugger.info(info.msg)
            }
            0 -> if (miAccountInfo != null) {
                info.passport = miAccountInfo.uid
                info.password = miAccountInfo.sessionId
                EventManage.getInstance().login(info)

            }
        }
    }


    override fun finishPayProcess(code: Int) {
        // Only 0 reports success; cancel, failure and already-bought report failure with an empty
        // PurchaseInfo, and in-progress or unlisted codes report nothing.
        when (code) {
            0 -> {
                Debugger.info("xiaomi 支付成功")
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), true)
            }
            -18004, -12 -> {
                Debugger.info("xiaomi 支付取消")
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), false)
            }
            -18003 -> {
                Debugger.info("xiaomi 支付失败")
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), false)
            }
            -18005 -> {
                Debugger.info("您已经购买过，无需购买")
                EventManage.getInstance().zhifuFinish(PurchaseInfo(), false)
            }
            -18006 -> Debugger.info("支付操作正在进行中")
        }
    }

    private fun setTouch() {
        MiCommplatform.getInstance().setTouch(false)
    }

    override fun moduleName(): String {
        return "channel3rd"
    }

    override fun bundleName(): String? {
        return "channel3rd"
    }

    override fun getReactPackage(): Any? {
        return RnChannel3rdPackage()
    }
}
