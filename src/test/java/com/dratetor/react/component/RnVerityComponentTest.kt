/*
 * Drives RnVerityComponent through the Host. Robolectric shadows play the WebView's load, and the
 * test plays the page's answers through the jsBridge object, then reads what the logging tools
 * wrote. Results reach the game on other threads, so checks wait through awaitLog or await instead
 * of reading the log once. Each test ends by closing the helper's dialog and the Host's server.
 */
package com.dratetor.react.component

import android.os.Looper
import com.auth.code.AuthCodeHelper
import com.auth.code.AuthUtil
import com.auth.code.CustomWebView
import com.auth.code.JavaScriptBridge
import com.dratetor.react.component.rn.RnChannel3rdPackage
import com.dratetor.react.component.verity.R
import com.dratetor.router.utils.Params
import example.Host
import example.Host.Companion.APP_KEY
import example.Host.Companion.SCENE
import example.Host.Companion.await
import example.Host.Companion.awaitLog
import example.Host.Companion.bridge
import example.Host.Companion.logged
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class RnVerityComponentTest {

    private val host = Host()

    @After
    fun stop() {
        // The helper keeps its dialog for the process: none is left to the next test's looper.
        AuthCodeHelper.INSTANCE.closeVerify()
        host.close()
    }

    private fun showCheck(verity: RnVerityComponent) = Host.showCheck(verity, Params(mapOf("gdata" to "level=3"))).bridge()

    /**
     * Answers as a page whose check passed: type normal, status success, with token, sig and
     * sessionId in the JSON.
     */
    private fun pass(bridge: JavaScriptBridge) =
        bridge.javaScriptCallback("normal", "success", """{"token":"t1","sig":"s1","sessionId":"n1"}""")

    @Test
    fun initApplicationKeepsParamsWithDefaultsAndAfterInitReportsThem() {
        RnVerityComponent().apply {
            initApplication(Params(mapOf("appkey" to "k", "gameAppId" to "7")))
            afterInit()
        }
        // Keys missing from the params come back as p2 to p5, so defaults fill in scene, appId,
        // sign and userAppKey.
        val line = awaitLog("checkComponentParams 风险检测/验证码 ")
        listOf("\"appkey\":\"k\"", "\"scene\":\"p2\"", "\"appId\":\"p3\"", "\"sign\":\"p4\"",
            "\"userAppKey\":\"p5\"", "\"gameAppId\":\"7\"").forEach { assertTrue(line, it in line) }
    }

    @Test
    fun showingTheCheckLoadsThePageAndInitsItOnceLoaded() {
        val verity = host.verity()
        verity.doShowSlideCheck(Params(emptyMap()))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val webView = dialog.findViewById<CustomWebView>(R.id.mWebView)!!
        assertTrue(webView.settings.javaScriptEnabled)
        // The page is a bundled asset; its init call is loaded only after onPageFinished, which is
        // played by hand below.
        assertEquals("file:///android_asset/alibaba_traceless.html", shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        // Idling the main looper runs any work queued on it, so the init call is loaded before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:init('$APP_KEY','$SCENE')", shadowOf(webView).lastLoadedUrl)
        // One request id is kept and sent with every collect event.
        val collect = awaitLog("collectEvent em=SDK ep=bjmgf_sdk_verifycode_page eb= au=game,")
        val id = collect.substringAfterLast(",")
        // The id is the text after the last comma: 32 lowercase hex characters.
        assertTrue(collect, id.matches(Regex("[0-9a-f]{32}")))
        verity.doShowSlideCheck(Params(emptyMap()))
        // Showing the check again on the same component logs a line that ends with that same id.
        assertTrue(logged().last().endsWith(",$id"))
    }

    @Test
    fun thePagesSuccessClosesTheDialogAndTheGameGetsTheServersToken() {
        val bridge = showCheck(host.verity())
        pass(bridge)
        // The dialog is already closed right after the page's success, before the server's answer
        // is awaited.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val unity = awaitLog("callUnity ")
        assertTrue(unity, "\"isCheckSuccess\":\"1\"" in unity)
        val gtoken = Regex("\"gtoken\":\"([^\"]+)\"").find(unity)!!.groupValues[1]
        // The server's gtoken is 36 characters long, and callUnity and onProxyToGame both carry
        // it.
        assertEquals(36, gtoken.length)
        val game = awaitLog("onProxyToGame ")
        assertTrue(game, game.startsWith("onProxyToGame show_slide_check {") && "\"gtoken\":\"$gtoken\"" in game)
        // A game that is not isYc gets the bare data, with no event wrapper.
        assertFalse(game, "\"event\"" in game)
    }

    @Test
    fun aRefusalOrADeadDomainGivesTheGameZero() {
        // The server refuses a check signed with another secret; an isYc game gets the event form.
        host.project.isYc = true
        // Signing with "wrong" makes the server refuse, so the check fails even though the page
        // passed.
        pass(showCheck(host.verity(sign = "wrong")))
        val failure = awaitLog("eb=sdk_event_failure")
        assertTrue(failure, "sign mismatch" in failure)
        assertTrue("\"isCheckSuccess\":\"0\"" in awaitLog("callUnity "))
        val game = awaitLog("onProxyToGame ")
        assertTrue(game, "\"event\":\"show_slide_check\"" in game && "\"msg\":\"DoExtendEvent\"" in game)

        host.project.isYc = false
        // A freed port: the request cannot connect, yet the game still gets a callUnity with "0".
        host.domain = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        // Counts the earlier callUnity lines, so the wait looks only for the one that this check
        // sends.
        val before = logged().count { it.startsWith("callUnity ") }
        pass(showCheck(host.verity()))
        await("no second callUnity") { logged().count { it.startsWith("callUnity ") } > before }
        assertTrue("\"isCheckSuccess\":\"0\"" in logged().last { it.startsWith("callUnity ") })
    }

    @Test
    fun thePagesOtherAnswersSendCollectEventsOrAreOnlyLogged() {
        val verity = host.verity()
        val bridge = showCheck(verity)
        bridge.javaScriptCallback("normal", "failed", "slid too fast")
        // A failed slide keeps the dialog open and only sends an ali_fail collect event carrying
        // the page's text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(logged().last().startsWith("collectEvent em=SDK ep=bjmgf_sdk_verifycode_page eb=ali_fail au=game,slid too fast,"))

        bridge.javaScriptCallback("log", "", "page log line")
        bridge.javaScriptCallback("unknown", "success", "{}")
        bridge.javaScriptCallback("normal", "unknown", "{}")
        // The log type only logs its text, and an unknown type or status adds nothing, so the
        // page's line is still the last one.
        assertEquals("page log line", logged().last())

        // An error closes the dialog, and the game gets "0" as it does for a refused check; so
        // does a layout failure.
        bridge.javaScriptCallback("normal", "error", "no network")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The error leaves three lines in order: the ali_error collect event, then callUnity, then
        // onProxyToGame.
        val (collect, unity, game) = logged().takeLast(3)
        assertTrue(collect, collect.startsWith("collectEvent em=SDK ep=bjmgf_sdk_verifycode_page eb=ali_error au=game,no network,"))
        assertTrue(unity, unity.startsWith("callUnity ") && "\"isCheckSuccess\":\"0\"" in unity)
        assertTrue(game, game.startsWith("onProxyToGame show_slide_check {"))
        verity.error("no layout")
        // A layout error gives the same three lines, with callUnity in the middle.
        assertTrue(logged().takeLast(3)[1].startsWith("callUnity "))
    }

    @Test
    fun signSortsTheKeysAndLeavesSignOut() {
        // MD5 of "a=1b=c=2k": keys sorted, a null value empty, the old sign left out.
        assertEquals(
            "63c9c829aa93c8602ce81945b10ecb5b",
            AuthUtil.getSign("k", linkedMapOf("sign" to "old", "c" to "2", "b" to null, "a" to "1"))
        )
    }

    @Test
    fun bothComponentsNameTheirModuleBundleAndPackage() {
        val verity = RnVerityComponent()
        // The verity component has no bundle name of its own, unlike the Xiaomi component.
        assertEquals("VerityComponent", verity.moduleName())
        assertNull(verity.bundleName())
        assertTrue(verity.getReactPackage() is VerityPackage)
        val xiaomi = RnXiaoMiComponent()
        assertEquals("channel3rd", xiaomi.moduleName())
        assertEquals("channel3rd", xiaomi.bundleName())
        assertTrue(xiaomi.getReactPackage() is RnChannel3rdPackage)
    }
}
