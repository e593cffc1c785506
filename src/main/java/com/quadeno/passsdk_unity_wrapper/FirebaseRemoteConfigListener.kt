/*
 * Relays the result of a remote config fetch to the caller under identifier: the config map as
 * JSON on success, or on failure a PassError with a fixed message and a null second field, sent
 * through the error path.
 */
package com.quadeno.passsdk_unity_wrapper

import com.quadeno.passsdk_unity_wrapper.model.PassError
import vng.com.sdk.core.interfaces.RemoteConfigListener

class FirebaseRemoteConfigListener(private val identifier: String):
    RemoteConfigListener {
    override fun onSuccess(configInfo: Map<*, *>) {
        var data: String = CallbackPayload.gson.toJson(configInfo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    override fun onFail() {
        var data = CallbackPayload.gson.toJson(PassError("Failed to get remote config", null))
        CallbackPayload(identifier, data)
            .sendMessageError()
    }
}
