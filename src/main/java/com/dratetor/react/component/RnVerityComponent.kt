/*
 * Drives a slide-check verification and reports its outcome to the game. initApplication fills
 * pluginParams. doShowSlideCheck makes sure a request id is stored under KEY_UUID, keeps the
 * caller's gdata and starts AuthCodeHelper with this object as listener. A successful check hands
 * its token, sig and sessionId to checkTokenRequest, which posts them with a signed parameter map.
 * The server reply, transport errors and SDK errors end in callbackToGame, which sends
 * isCheckSuccess and gtoken to the game. Each step records a collection event carrying the stored
 * request id.
 */
package com.dratetor.react.component

import com.auth.code.AuthCodeHelper
import com.auth.code.AuthCodeListener
import com.auth.code.AuthUtil
import com.bojoy.collect.config.ViewConstants
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.friendtimes.ft_fastjson.JSON
import com.friendtimes.ft_fastjson.JSONObject
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.friendtimes.http.config.HttpMethod
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import okhttp3.Call
import okhttp3.Response
import java.util.LinkedHashMap
import java.util.UUID

class RnVerityComponent : ExtendServiceComponent(), ReactBundleProtocol ,AuthCodeListener{

    /**
     * Filled by initApplication and read later by doShowSlideCheck and checkTokenRequest, so
     * initApplication must run first; keys differ from the incoming names, for example
     * aliriskdeviceappid is stored as userAppKey.
     */
    private val pluginParams = JSONObject()
    /**
     * Holds the gdata of the latest doShowSlideCheck call; a later call overwrites it before
     * checkTokenRequest reads it.
     */
    private var gData = ""

    override fun initApplication(params: Params) {

        // Each key falls back to a placeholder default when absent; gameAppId has no default, and
        // checkTokenRequest substitutes a fixed appid when it is empty.
        pluginParams["userAppKey"] = params.getString("aliriskdeviceappid", "p5")
        pluginParams["sign"] = params.getString("sign", "p4")
        pluginParams["appId"] = params.getString("appID", "p3")
        pluginParams["scene"] = params.getString("scene", "p2")
        pluginParams["appkey"] = params.getString("appkey", "p1")
        pluginParams["gameAppId"] = params.getString("gameAppId")
    }

    fun afterInit() {
        // Hands the stored configuration to the tool helper for checking, only if a tool is
        // available.
        ToolHelper.checkTool()?.checkComponentParams("风险检测/验证码", pluginParams.toJSONString())
    }

    fun doShowSlideCheck(params: Params) {

        // The request id is created once and persisted, so later checks reuse the same value in
        // server requests and collection events.
        if (SpUtil.getStringValue(
                context,
                KEY_UUID,
                ""
            ).isNullOrEmpty()
        ) {
            val uuid = UUID.randomUUID().toString()
            // The dashless UUID is already 32 hex characters, so taking the first 32 characters
            // drops the timestamp and keeps exactly the UUID digits.
            val requestId = (uuid.replace("-", "") + System.currentTimeMillis()).substring(0, 32)
            SpUtil.setStringValue(
                context,
                KEY_UUID,
                requestId
            )

        }
        gData = params.getString("gdata")
        // Verification runs with the stored appkey and scene, and its results return through
        // secondVerify or error on this object.
        AuthCodeHelper.INSTANCE.initAuthCode(
            context,
            pluginParams.getString("appkey"),
            pluginParams.getString("scene"),
            this
        )
        updateCollectEvent(PAGEID)
    }

    override fun secondVerify(status: String, data: String) {
        // success closes the check and sends its credentials to the server; failed only records an
        // event and leaves the check open; error closes it and reports a failed check to the game.
        when (status) {
            "success" -> {
                AuthCodeHelper.INSTANCE.closeVerify()
                // data is expected to be JSON carrying token, sig and sessionId.
                val dataObj = JSON.parseObject(data)
                val token = dataObj.getString("token")
                val sig = dataObj.getString("sig")
                val sessionId = dataObj.getString("sessionId")
                checkTokenRequest(token, sig, sessionId)

            }

            "failed" -> {
                updateCollectEvent(PAGEID, "ali_fail", data)

            }

            "error" -> {
                AuthCodeHelper.INSTANCE.closeVerify()
                updateCollectEvent(PAGEID, "ali_error", data)
                callbackToGame()
            }
        }
    }

    override fun error(message: String) {
        // Unlike the error status in secondVerify, this path does not call closeVerify before
        // reporting failure.
        updateCollectEvent(PAGEID, "ali_error", message)
        callbackToGame()
    }

    override fun sdkLoginFinish(info: ChannelInfo) {
        super.sdkLoginFinish(info)
    }

    private fun checkTokenRequest(token: String, sig: String, sessionId: String) {
        // The domain string is split on backticks, and only the first entry is used in the URL.
        val domains =
            (ComponentPool.getInstance().getComponent(UniversalComponentProtocol::class.java.canonicalName ?: "") as? UniversalComponentProtocol)
                ?.getDomain()?.split("`") ?: emptyList()
        val params: Params = ComponentPool.getInstance().getChannelComponent()
            ?.getParam(Common.COMPONENT_PARAMS) as Params

        // Only the value "1" selects https; any other value uses http.
        val isUseHttps = params.getString("is_use_https")
        val scheme = if (isUseHttps == "1") {
            "https"
        } else {
            "http"
        }
        val checkTokenUrl =
            scheme +"://"+ domains[0] + "/vc/client/slide/channel/" + projectInfo().channel + "/check/token"
        // Insertion order is kept, and the sign is computed over the entries added before it, so
        // any new field must be added before sign to be covered.
        val checkParams = linkedMapOf<String, Any?>()
        checkParams["vAppId"] = pluginParams.getString("appId")
        checkParams["aliToken"] = token
        checkParams["reqId"] = SpUtil.getStringValue(context, KEY_UUID, "")
        checkParams["aliSig"] = sig
        checkParams["aliSessionId"] = sessionId
        checkParams["aliKeyScene"] =
            pluginParams.getString("appkey") + "`" + pluginParams.getString("scene")
        checkParams["gdata"] = gData
        checkParams["device"] = AppInfoData.getUniqueId()
        checkParams["uid"] = ComponentPool.getInstance().getChannelComponent()?.getAccountInfo()?.passport?:""
        checkParams["sid"] = ProxyPool.getInstance().getRoleInfo().serverId
        checkParams["rid"] = ProxyPool.getInstance().getRoleInfo().id
        val appid = pluginParams.getString("gameAppId")
        // A missing or empty gameAppId falls back to a fixed id.
        checkParams["appid"] = if (appid.isNullOrEmpty()) "50128" else appid
        checkParams["sv"] = AppInfoData.getVersion()
        checkParams["sign"] = AuthUtil.getSign(pluginParams.getString("sign"), checkParams)
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["ts"] = System.currentTimeMillis().toString()
        HttpUtility.getInstance().execute(
            HttpMethod.POST,
            checkTokenUrl,
            checkParams,
            headers,
            object : StringCallback() {

                override fun onResponse(result: String) {
                    // Any HTTP response is recorded as a successful request, even when the server
                    // rejects the token; the check result is judged by code.
                    updateCollectEvent(PAGEID, ViewConstants.sdk_event_success)
                    val data = JSON.parseObject(result) ?: JSONObject()
                    // Code "0" means the token passed, and the gtoken inside obj goes to the game,
                    // or an empty string when obj or gtoken is missing.
                    if ("0" == data.getString("code")) {
                        callbackToGame(
                            isCheckSuccess = "1",
                            gtoken = data.getJSONObject("obj")?.getString("gtoken") ?: ""
                        )
                    } else {
                        updateCollectEvent(
                            PAGEID,
                            ViewConstants.sdk_event_failure,
                            data.getString("msg") ?: ""
                        )
                        callbackToGame()
                    }
                }


                // Both error overloads record the exception text and report a failed check to the
                // game.
                override fun onError(call: Call, e: Exception) {
                    super.onError(call, e)
                    updateCollectEvent(PAGEID, ViewConstants.sdk_event_failure, e.toString())
                    callbackToGame()
                }

                override fun onError(call: Call, response: Response, e: Exception) {
                    super.onError(call, response, e)
                    updateCollectEvent(PAGEID, ViewConstants.sdk_event_failure, e.toString())
                    callbackToGame()
                }
            })
    }

    /**
     * The defaults describe a failed check with no token.
     */
    private fun callbackToGame(isCheckSuccess: String = "0", gtoken: String = "") {
        val jsonObject = JSONObject()
        jsonObject["isCheckSuccess"] = isCheckSuccess
        jsonObject["gtoken"] = gtoken

        // Nothing is reported when there is no game proxy tool.
        gameProxyTool()?.let {
            // The result always goes to Unity as a doShowSlideCheck event and is also sent as
            // show_slide_check, wrapped in a success envelope only when isYc is set.
            val data = it.createEventWithSuccess(
                "doShowSlideCheck", jsonObject, "doSlideCheck success"
            ).toString()
            it.callUnity(data)
            if (projectInfo().isYc) {
                it.onProxyToGame(
                    "show_slide_check", it.createEventWithSuccess(
                        "show_slide_check",
                        jsonObject,
                        "DoExtendEvent"
                    )
                )
            } else {
                it.onProxyToGame("show_slide_check", jsonObject)
            }
        }


    }


    /**
     * ep is the page id, eb the event type and au the extra detail.
     */
    private fun updateCollectEvent(ep: String, eb: String = "", au: String = "") {
        val collectInfo = CollectInfo()
        collectInfo.em = "SDK"
        //收集统计事件
        collectInfo.ep = ep
        // au becomes game,<detail>,<request id>, or game,<request id> when there is no detail; for
        // example, detail x and id abc give game,x,abc.
        var result = "game"
        result += if (au.isNotEmpty()) {
            ",$au,"
        } else {
            ","
        }
        collectInfo.au = result + SpUtil.getStringValue(
            context,
            KEY_UUID,
            ""
        )
        collectInfo.eb = eb
        CollectionHelper.collectEvent(collectInfo)
    }

    override fun moduleName(): String {
        return "VerityComponent"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): Any? {
        return VerityPackage()
    }

    companion object {

        private const val KEY_UUID = "verity_uuid"
        private const val PAGEID = "bjmgf_sdk_verifycode_page"
    }
}
