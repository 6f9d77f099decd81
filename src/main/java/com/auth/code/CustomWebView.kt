package com.auth.code

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The dialog's WebView. JavaScript is on, since the page talks through jsBridge.
 */
class CustomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
    }

    /**
     * Loads url and calls listener.complete() once the page has finished loading.
     */
    fun load(url: String, listener: LoadListener) {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                listener.complete()
            }
        }
        loadUrl(url)
    }

    interface LoadListener {
        fun complete()
    }
}
