/*
 * Carries messages between the verification page and native code. The page calls
 * javaScriptCallback with a type string, which is mapped to a ListenerType for the registered
 * listener. initHtmlJavaScript calls the page's init function with the key and scene.
 */
package com.auth.code

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dratetor.router.internal.Debugger

class JavaScriptBridge {

    private var listener: JavaScriptBridgeListener? = null

    /**
     * Called by page script on a WebView background thread. Unknown types, and calls made before a
     * listener is set, are dropped.
     */
    @JavascriptInterface
    fun javaScriptCallback(type: String, status: String, msg: String) {
        when (type) {
            "normal" -> {
                listener?.javaScriptCallback(JavaScriptBridgeListener.ListenerType.Normal, status, msg)
            }
            "log" -> {
                listener?.javaScriptCallback(JavaScriptBridgeListener.ListenerType.Log, status, msg)
            }
            "load" -> {
                listener?.javaScriptCallback(JavaScriptBridgeListener.ListenerType.Load, status, msg)
            }
            else -> {}
        }
    }

    fun initHtmlJavaScript(webView: WebView, appKey: String, scene: String) {
        // Posting runs the call on the WebView's own thread.
        webView.post {
            Debugger.info("开始初始化Js")
            val javaScript = "javascript:init('%s','%s')".format(appKey, scene)
            webView.loadUrl(javaScript)
        }
    }

    fun setJavaScriptListener(listener: JavaScriptBridgeListener) {
        this.listener = listener
    }
}
