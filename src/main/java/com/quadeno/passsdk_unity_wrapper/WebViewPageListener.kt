/*
 * Reports the end of a PASS web view page to the caller under identifier: the plain text closed on
 * completion, or on error a PassError as JSON, whose message is null when error is null.
 */
package com.quadeno.passsdk_unity_wrapper

import com.quadeno.passsdk_unity_wrapper.model.PassError
import vng.com.sdk.core.interfaces.ShowPageListener

class WebViewPageListener(private val identifier: String): ShowPageListener {
    override fun onComplete() {
        CallbackPayload(identifier, "closed")
            .sendMessageOk()
    }

    override fun onError(error: Error?) {
        var data = CallbackPayload.gson.toJson(PassError(error?.message, null))
        CallbackPayload(identifier, data)
            .sendMessageError()
    }
}
