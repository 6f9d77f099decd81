/*
 * Helpers for the verification flow: a signature for request parameters and full-screen window
 * flags.
 */
package com.auth.code

import android.view.View
import android.view.Window
import com.jalvivel.foundation.utils.StringUtility

object AuthUtil {
    /**
     * Sorts the keys and joins key=value pairs with no separator, skipping sign and writing null
     * as empty. It appends the secret and hashes with MD5, so {b=2, a=1} with "k" hashes
     * "a=1b=2k".
     */
    fun getSign(sign: String, params: Map<String, Any?>): String {
        val keys = ArrayList(params.keys)
        keys.sort()
        val sb = StringBuilder()
        keys.forEach {
            if (it != "sign") {
                sb.append("$it=${params[it] ?: ""}")
            }
        }
        sb.append(sign)
        return StringUtility.MD5(sb.toString())
    }

    @Suppress("DEPRECATION")
    fun setWindowStyle(window: Window?) {
        window ?: return
        val decorView = window.decorView
        // Immersive full screen: hide the status and navigation bars.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
