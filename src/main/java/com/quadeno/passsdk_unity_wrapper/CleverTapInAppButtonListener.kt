/*
 * Forwards each CleverTap in-app notification button click to the caller registered under
 * identifier, sending the click payload as JSON through the success path.
 */
package com.quadeno.passsdk_unity_wrapper

import java.util.HashMap
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener

class CleverTapInAppButtonListener(private val identifier: String) : CleverTapInAppNotificationButtonListener() {
    override fun onCleverTapInAppButtonClick(payload: HashMap<String, String>?) {
        var data = CallbackPayload.gson.toJson(payload)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }
}
