package com.GF.framework.request

import com.friendtimes.http.callback.StringCallback
import okhttp3.Call
import okhttp3.Response

/**
 * Hands a response on to callback; a failed request goes back to RequestHelper, which tries the
 * next usable domain.
 */
class RequestCallback(
    private val callback: StringCallback,
    private val suffix: String,
    private val params: Map<String, String>?
) : StringCallback() {

    override fun onResponse(result: String) {
        callback.onResponse(result)
    }

    override fun onError(call: Call?, e: Exception) {
        RequestHelper.requestError(suffix, params, callback)
    }

    override fun onError(call: Call?, response: Response?, e: Exception) {
        RequestHelper.requestError(suffix, params, callback)
    }
}
