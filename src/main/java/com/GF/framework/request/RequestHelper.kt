/*
 * Builds POST addresses for the ycsdk REST API and sends them, falling back across several
 * domains. The domains come from the universal component's domain string, split on backticks into
 * mUrlMap with each marked usable. request picks a usable domain and stores the full address in
 * url. requestError then reads the failed host back out of url, so url must still hold that
 * request's address.
 */
package com.GF.framework.request

import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.friendtimes.http.config.HttpMethod
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

object RequestHelper {

    /**
     * Maps each domain to whether it is usable. HashMap order, not string order, decides which
     * usable domain getValidUrl returns.
     */
    private val mUrlMap = hashMapOf<String, Boolean>()

    /**
     * The last address built by request. requestError takes its host to know which domain failed.
     */
    var url = ""
        private set

    @Synchronized
    fun request(suffix: String, params: Map<String, String>?, callback: StringCallback) {
        try {
            // Filled again once no domain is left usable, so a new request tries every domain.
            if (mUrlMap.none { it.value }) {
                val component =
                    ComponentPool.instance.getComponent(UniversalComponentProtocol::class.java.canonicalName.orEmpty())
                val protocol = component as? UniversalComponentProtocol
                (protocol?.domain?.split("`") ?: emptyList()).forEach { mUrlMap[it] = true }
            }
        } catch (e: NotFoundComponentException) {
            Debugger.info("${e.message}")
        }
        val sdkParams = Util.channelComponent?.getParam<Params>(Common.COMPONENT_PARAMS) as Params
        val projectInfo = ProxyPool.instance.getProjectInfo()
        val scheme =
        if (sdkParams.getString("is_use_https") == "1" || projectInfo.channel.contains("vng")) "https" else "http"
        url = "$scheme://${getValidUrl()}/ycsdk/rest/${projectInfo.channel}/${projectInfo.serverVersion}/${projectInfo.appTitle}${projectInfo.extraSign}/$suffix"
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, params, RequestCallback(callback, suffix, params))
        } catch (e: Exception) {
            Debugger.info("${e.message}")
            // When sending throws, the caller's callback gets the exception with a null first
            // argument.
            callback.onError(null, e)
        }
    }

    fun requestError(suffix: String, params: Map<String, String>?, callback: StringCallback) {
        // Mark the domain of the failed request as unusable.
        mUrlMap[url.substringAfter("://").substringBefore("/")] = false
        // With a.com and b.com, a failure on a.com leaves b.com for the retry. Once both have
        // failed, getValidUrl is empty and retrying stops until the next request refills the map.
        if (ToolHelper.stringTool()?.isEmpty(getValidUrl()) == true) return
        request(suffix, params, callback)
    }

    private fun getValidUrl(): String {
        var url = ""
        run breaking@{
            mUrlMap.forEach {
                if (it.value) {
                    url = it.key
                    return@breaking
                }
            }
        }
        return url
    }
}
