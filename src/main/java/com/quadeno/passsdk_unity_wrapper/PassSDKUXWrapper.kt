/*
 * Forwards Unity-side calls to the PASS SDK for translation, store rating, remote config and
 * runtime permissions, and sends each asynchronous result back through a CallbackPayload tagged
 * with the caller's identifier. Successes go out with sendMessageOk, and permission failures go
 * out as a PassError serialized to JSON with sendMessageError. The class keeps no state, so the
 * methods can be called in any order.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import vng.com.sdk.PASS
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.TranslateListener

class PassSDKUXWrapper {

    companion object {
        const val TAG = "PassSDKUXWrapper"
    }

    fun translate(text: String, identifier: String) {
        Log.d(TAG, "translate $text")
        PASS.translate(text, "", object : TranslateListener {
            override fun onComplete(output: String) {
                CallbackPayload(identifier, output).sendMessageOk()
            }
        })
    }

    fun translate(text: String, toLanguage: String, identifier: String) {
        Log.d(TAG, "translate: $text - $toLanguage")
        PASS.translate(text, toLanguage, object : TranslateListener {
            override fun onComplete(output: String) {
                CallbackPayload(identifier, output).sendMessageOk()
            }

        })
    }

    fun storeRating() {
        Log.d(TAG, "storeRating")
        PASS.rating()
    }

    fun firebaseRemoteConfig(identifier: String) {
        Log.d(TAG, "firebaseRemoteConfig")
        // The config map comes back as one JSON object, a failure as a PassError.
        PASS.fetchRemoteConfig(FirebaseRemoteConfigListener(identifier))
    }

    fun requestPermission(permission: String, identifier: String) {
        // Gson needs the full generic type here because ArrayList<String>::class would lose its
        // element type. For example, ["android.permission.CAMERA"] decodes to a one-item list.
        val typeToken = object : TypeToken<ArrayList<String>>() {}.type
        val value = CallbackPayload.gson.fromJson<ArrayList<String>>(permission, typeToken)
        // The permission string must decode to a JSON array, because a decoded null makes the !!
        // throw before PASS is called.
        PASS.requestPermission(value!!, object : RequestPermissionListener {
            override fun onSuccess() {
                // Success carries only the literal "success", not which permissions were granted.
                CallbackPayload(identifier, "success").sendMessageOk()
            }

            override fun onFailed(errorCode: Int, message: String?) {
                CallbackPayload(identifier, CallbackPayload.gson.toJson(PassError(message, errorCode))).sendMessageError()
            }
        })
    }
}
