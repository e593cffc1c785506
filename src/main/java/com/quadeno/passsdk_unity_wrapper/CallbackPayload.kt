/*
 * Wraps an identifier and a value into a JSON callback and delivers it to one of two receivers.
 * When isByUnityPlayer is true, it goes to the Unity object "PassSDK", to its OnApiOk or
 * OnApiError method. Otherwise it goes to the matching VGSDKNativeCallback function. A single Gson
 * instance in the companion object builds the JSON for every payload.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.Gson
import com.unity3d.player.UnityPlayer

data class CallbackPayload(
    val identifier: String,
    val value: String,
    val isByUnityPlayer: Boolean = true
) {

    fun sendMessageOk() {
        Log.v("sendMessageOk", "sendMessageOk: $isByUnityPlayer")
        // The same flag chooses the route in sendMessageError, so the ok and error callbacks of
        // one payload always reach the same receiver.
        if (isByUnityPlayer) {
            UnityPlayer.UnitySendMessage(
                KEY_PASS_SDK,
                NAME_API_OK,
                generatePayloadJson()
            )
        } else {
            VGSDKNativeCallback.onApiOk(generatePayloadJson())
        }
    }

    fun sendMessageError() {
        if (isByUnityPlayer) {
            UnityPlayer.UnitySendMessage(
                KEY_PASS_SDK,
                NAME_API_ERROR,
                generatePayloadJson()
            )
        } else {
            VGSDKNativeCallback.onApiError(generatePayloadJson())
        }
    }

    /**
     * Gson writes every backing field, so isByUnityPlayer is sent as well, e.g.
     * {"identifier":"a","value":"b","isByUnityPlayer":true}.
     */
    private fun generatePayloadJson(): String = gson.toJson(this)

    companion object {
        private const val KEY_PASS_SDK = "PassSDK"
        private const val NAME_API_OK = "OnApiOk"
        private const val NAME_API_ERROR = "OnApiError"

        internal val gson = Gson()
    }

}
