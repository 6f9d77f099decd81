/*
 * Receives page callbacks from JavaScriptBridge, tagged as log, load or normal.
 */
package com.auth.code

interface JavaScriptBridgeListener {
    fun javaScriptCallback(listenerType: ListenerType, status: String, msg: String)

    enum class ListenerType {
        Log,Load,Normal
    }
}
