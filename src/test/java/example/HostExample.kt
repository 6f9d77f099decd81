/*
 * Runs each component once, in the order a game would. ShadowLog streams to standard output, so
 * the log lines and printlns show the whole flow: Xiaomi init, login and pay, then the verity
 * check through page load and success, a RequestHelper request, an image source, and finally
 * logout and exit. The Host is closed at the end through use.
 */
package example

import android.os.Looper
import com.GF.framework.request.RequestHelper
import com.auth.code.AuthCodeHelper
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.utils.Params
import com.friendtimes.http.callback.StringCallback
import example.Host.Companion.awaitLog
import example.Host.Companion.bridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import sdk.proxy.component.react.widget.RCTImageCapInsetView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start: plays the host framework, the WebView and the page around the components, and
 * prints what reaches the game and the other stand-ins. Run it with `mvn test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    @Test
    fun run() = Host().use { host ->
        ShadowLog.stream = System.out
        println("== Xiaomi channel: init, login, pay")
        host.xiaomi.init(Params(emptyMap()))
        host.xiaomi.login()
        host.xiaomi.zhifu(ZhifuInfo().apply {
            gameOrderNo = "order-1"
            serverId = "s1"
            gameCash = "6.0"
        })

        println("== Verity: initApplication, afterInit, doShowSlideCheck, page loaded, page success")
        val verity = host.verity()
        verity.afterInit()
        val webView = Host.showCheck(verity, Params(mapOf("gdata" to "level=3")))
        println("page: ${shadowOf(webView).lastLoadedUrl}")
        val bridge = webView.bridge()
        bridge.javaScriptCallback("load", "success", "init")
        bridge.javaScriptCallback("normal", "success", """{"token":"t1","sig":"s1","sessionId":"n1"}""")
        // Waits for the game's result, which comes from another thread, then idles the main looper
        // to run anything left on it.
        awaitLog("onProxyToGame ")
        shadowOf(Looper.getMainLooper()).idle()

        println("== RequestHelper.request")
        val answer = LinkedBlockingQueue<String>()
        RequestHelper.request("user/info", mapOf("roleId" to "r1"), object : StringCallback() {
            override fun onResponse(result: String) {
                answer.add(result)
            }
        })
        // The answer comes on a request thread; poll gives null if none has come after ten
        // seconds.
        println("answer: ${answer.poll(10, TimeUnit.SECONDS)}")

        println("== RCTImageCapInsetView.setSource")
        val image = RCTImageCapInsetView(host.activity)
        // Hands setSource the name with dashes for underscores and in upper case, a form that its
        // test shows still resolves.
        image.setSource(AuthCodeHelper.VERITY_BG_IMAGE.replace('_', '-').uppercase())
        println("drawable id: ${shadowOf(image.background).createdFromResId}")

        println("== Xiaomi channel: logout, exit")
        host.xiaomi.logout()
        host.xiaomi.exitGame()
    }
}
