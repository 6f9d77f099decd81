package example

import android.app.Activity
import android.os.Looper
import com.auth.code.CustomWebView
import com.auth.code.JavaScriptBridge
import com.dratetor.react.component.RnVerityComponent
import com.dratetor.react.component.RnXiaoMiComponent
import com.dratetor.react.component.verity.R
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.Params
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import server.GameServer

/**
 * Does the host framework's part, as the example and the tests need it: starts the game-server
 * stand-in and hands in the activity, the project and role info, the Xiaomi channel component
 * with its params, and a universal component whose domain points at the server.
 */
class Host(secret: String = SECRET) : AutoCloseable {

    val server = GameServer(secret)

    /** The universal component's domains, separated by backquotes. */
    var domain = "127.0.0.1:${server.port}"

    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    val project = ProjectInfo().apply {
        channel = "xiaomi"
        serverVersion = "v1"
        appTitle = "demo"
    }

    val xiaomi = RnXiaoMiComponent()

    init {
        ProxyPool.getInstance().activity = activity
        ProxyPool.getInstance().projectInfo = project
        ProxyPool.getInstance().roleInfo = RoleInfo().apply {
            serverId = "s1"
            id = "r1"
        }
        xiaomi.setParam(Common.COMPONENT_PARAMS, Params(mapOf("is_use_https" to "0")))
        Util.channelComponent = xiaomi
        ComponentPool.getInstance().addComponent(
            UniversalComponentProtocol::class.java.canonicalName!!,
            UniversalComponentProtocol { domain }
        )
    }

    /** The verity component, started with the plug-in params that the host reads for it. */
    fun verity(sign: String = SECRET) = RnVerityComponent().apply {
        initApplication(Params(mapOf("appkey" to APP_KEY, "scene" to SCENE, "sign" to sign)))
    }

    override fun close() = server.stop()

    companion object {
        const val SECRET = "host-secret"
        const val APP_KEY = "FFFF0N0000000000A1B2"
        const val SCENE = "nc_activity_h5"

        /** What went out through the host framework's log. */
        fun logged(): List<String> = ShadowLog.getLogsForTag(Debugger.TAG).map { it.msg }

        /** Waits up to ten seconds for done, which the components' other threads bring about. */
        fun await(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                if (System.currentTimeMillis() > end) throw AssertionError("$what in ${logged()}")
                Thread.sleep(20)
            }
        }

        /** The first log line that contains text, waiting for it. */
        fun awaitLog(text: String): String {
            await("no log line with \"$text\"") { logged().any { text in it } }
            return logged().first { text in it }
        }

        /** Shows the check as the game asks for it and plays the page's load; gives the WebView. */
        fun showCheck(verity: RnVerityComponent, params: Params): CustomWebView {
            verity.doShowSlideCheck(params)
            val webView = ShadowDialog.getLatestDialog().findViewById<CustomWebView>(R.id.mWebView)!!
            shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
            shadowOf(Looper.getMainLooper()).idle()
            return webView
        }

        /** The page's side of the jsBridge talk. */
        fun CustomWebView.bridge() = shadowOf(this).getJavascriptInterface("jsBridge") as JavaScriptBridge
    }
}
