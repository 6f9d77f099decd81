/*
 * Shows a full-screen dialog that hosts a local verification web page and relays its results to an
 * AuthCodeListener. A single shared instance owns one JavaScriptBridge and makes itself the
 * bridge's listener. initAuthCode closes any open dialog and builds a new one on the UI thread. It
 * exposes the bridge to the page as jsBridge and, once the page has loaded, asks the bridge to
 * call the page's init with appKey and scene. Page events come back through javaScriptCallback,
 * and closeVerify cancels the dialog on the UI thread.
 */
package com.auth.code

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.jalvivel.foundation.utils.ReflectResourcer
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.react.component.verity.R
import com.dratetor.router.internal.Debugger

class AuthCodeHelper private constructor() : JavaScriptBridgeListener {

    private var listener: AuthCodeListener? = null

    private var authDialog: Dialog? = null

    private var customWebView: CustomWebView? = null

    private var authView: View? = null

    /**
     * The single bridge shared by every dialog. init makes this helper its listener, so page
     * events reach javaScriptCallback.
     */
    private val javaScriptBridge = JavaScriptBridge()

    companion object {

        const val VERITY_BG_IMAGE = "node_modules_androidsdkreactnative_hwypluginrequestverity_src_res_image_sdk_verity_bg"

        // Lazily built single instance, so the listener, dialog and bridge are shared by all
        // callers.
        val INSTANCE: AuthCodeHelper by lazy {
            AuthCodeHelper()
        }
    }

    init {
        javaScriptBridge.setJavaScriptListener(this)
    }

    /**
     * The listener is stored before the UI work runs, so results from the new page go to it.
     */
    fun initAuthCode(context: Context, appKey: String, scene: String, listener: AuthCodeListener) {
        this.listener = listener
        val r = object : ExecRunnable {
            override fun execute() {
                // Cancelling the old dialog also fires its dismiss listener, which destroys its
                // WebView.
                authDialog?.apply {
                    if (isShowing) {
                        cancel()
                    }
                }
                try {
                    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val lay = layoutInflater.inflate(R.layout.auth_code_layout, null)
                    lay.findViewById<ImageView>(R.id.img)!!
                        .setImageResource(ReflectResourcer.getDrawableId(context, VERITY_BG_IMAGE))

                    lay.findViewById<CustomWebView>(R.id.mWebView)!!.let { webView ->
                        webView.addJavascriptInterface(javaScriptBridge, "jsBridge")
                        webView.load("file:///android_asset/alibaba_traceless.html", object : CustomWebView.LoadListener {
                            override fun complete() {
                                Debugger.info("html加载完成")
                                // The page's init is sent only after the page has finished
                                // loading, so the function it calls exists by then.
                                javaScriptBridge.initHtmlJavaScript(webView, appKey, scene)
                            }
                        })

                        customWebView = webView

                        Dialog(context, R.style.authDialogStyle).let {
                            it.setContentView(lay)
                            it.setCancelable(true)
                            // A closed or replaced dialog's WebView is not used again.
                            it.setOnDismissListener { webView.destroy() }
                            it.show()

                            // Sizing is applied to the window of the dialog once it is shown,
                            // filling the screen in both directions.
                            setWidthAndHeight(it)

                            AuthUtil.setWindowStyle(it.window)

                            authDialog = it
                        }
                    }
                    authView = lay
                } catch (e: Exception) {
                    // Any failure while building the dialog, such as a missing view or resource,
                    // goes to the listener's error callback instead of propagating.
                    listener.error("加载验证码布局异常，${e.message}")
                }
            }
        }
        ThreadExecutors.run(r, ThreadToken.UI)
    }

    private fun setWidthAndHeight(dialog: Dialog) {
        val params: WindowManager.LayoutParams? = dialog.window?.attributes
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.onWindowAttributesChanged(params)
    }

    fun closeVerify() {
        val r = object : ExecRunnable {
            override fun execute() {
                authDialog?.apply {
                    if (isShowing) {
                        cancel()
                    }
                }
            }
        }
        ThreadExecutors.run(r, ThreadToken.UI)
    }

    /**
     * Runs on whichever thread the bridge is called from. Only Normal results reach the listener;
     * Log and Load are just logged.
     */
    override fun javaScriptCallback(listenerType: JavaScriptBridgeListener.ListenerType, status: String, msg: String) {
        when (listenerType) {
            JavaScriptBridgeListener.ListenerType.Normal -> {
                listener?.secondVerify(status, msg)
            }
            JavaScriptBridgeListener.ListenerType.Log -> {
                Debugger.info(msg)
            }
            JavaScriptBridgeListener.ListenerType.Load -> {
                Debugger.info("初始化Alibaba验证码模块结束。")
            }
        }
    }
}
