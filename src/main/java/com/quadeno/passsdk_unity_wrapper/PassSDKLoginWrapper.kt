/*
 * Connects a string-keyed caller to the PASS and VGSDKQuickAuth login SDKs. Each public method
 * starts one SDK operation. Its listener captures the caller's identifier and wraps the outcome in
 * a CallbackPayload carrying that identifier, sent with sendMessageOk on success or
 * sendMessageError on failure. Success payloads are Gson JSON of PassUserInfo or
 * VGSDKManageAccountModel, and failures are JSON of PassError built from the SDK error's message.
 * The class keeps no state of its own, so the identifier is the only thing that links a later
 * asynchronous reply to the request that caused it.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassUserInfo
import com.quadeno.passsdk_unity_wrapper.model.VGSDKManageAccountModel
import vng.com.sdk.PASS
import vng.com.sdk.VGSDKQuickAuth
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.DeleteAccountListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.VGSDKAuthenticationListener

class PassSDKLoginWrapper {
    companion object {
        /**
         * Tag shared by every Log.d call in this class, so all of its trace lines can be filtered
         * together.
         */
        const val TAG = "PassSDKLoginWrapper"
    }

    /**
     * The reply is not returned here but arrives later through the listener. The identifier
     * captured in the closure lets the caller match it to this request even if several requests
     * are pending.
     */
    fun showFormLogin(identifier: String) {
        Log.d(TAG, "showFormLogin")
        PASS.showLogin(object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            // The SDK may pass a null error. In that case error?.message yields null and PassError
            // is built with a null message, but an error reply is still sent.
            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    /**
     * Uses the same listener shape and payloads as showFormLogin, so the caller can decode both
     * replies the same way.
     */
    fun autoLogin(identifier: String) {
        Log.d(TAG, "autoLogin")
        PASS.autoLogin(object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    /**
     * The channel number is the caller's code for a login provider and is translated to a
     * SocialType below.
     */
    fun directLogin(channel: Int, identifier: String) {
        Log.d(TAG, "directLogin $channel")
        val listener = object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        }

        // For example, channel 3 selects GOOGLE and channel 5 selects GUEST. Any number not
        // listed, such as 2, 6 or 9, becomes UNKNOWN and is still passed on to PASS.directLogin
        // rather than being rejected here.
        val socialType: SocialType = when (channel) {
            11 -> SocialType.PHONE
            8 -> SocialType.EMAIL
            7 -> SocialType.APPLE
            10 -> SocialType.GGID
            1 -> SocialType.FACEBOOK
            3 -> SocialType.GOOGLE
            5 -> SocialType.GUEST
            4 -> SocialType.ZINGID
            else -> SocialType.UNKNOWN
        }
        PASS.directLogin(socialType, listener)
    }


    /**
     * Takes no identifier and sends no CallbackPayload, so the caller gets no reply to wait for.
     */
    fun logout() {
        PASS.logout()
    }

    /**
     * Answers synchronously from the SDK's cached user instead of registering a listener, so the
     * reply is sent before this method returns.
     */
    fun getCurrentUser(identifier: String) {
        Log.d(TAG, "getCurrentUser")
        val userInfo = PASS.getCurrentUserInfo()
        if (userInfo != null) {
            val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
            CallbackPayload(identifier, payload).sendMessageOk()
        } else {
            // A missing user is reported as an error with a fixed message rather than as an empty
            // success.
            val payload = CallbackPayload.gson.toJson(PassError("No current user"))
            CallbackPayload(identifier, payload).sendMessageError()
        }
    }

    /**
     * Plain text, like checkReward: "enabled" while a user is signed in, whose account can be
     * deleted, else "disabled".
     */
    fun deleteAccountEnabled(identifier: String) {
        Log.d(TAG, "deleteAccountEnabled")
        // The answer depends only on whether a current user exists, the same check getCurrentUser
        // makes. It is always sent through sendMessageOk, never as an error.
        val payload = if (PASS.getCurrentUserInfo() != null) "enabled" else "disabled"
        CallbackPayload(identifier, payload).sendMessageOk()
    }

    fun deleteAccount(identifier: String) {
        Log.d(TAG, "deleteAccount")
        PASS.deleteAccount(object : DeleteAccountListener {
            override fun onSuccess() {
                // Success is the bare string "success", not JSON, while failure below is a JSON
                // PassError, so the caller must tell the two apart by the ok or error channel
                // before parsing.
                CallbackPayload(identifier, "success").sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    /**
     * Same reply contract as the other LoginListener paths, but the operation is started through
     * PASS.quickLogin.
     */
    fun quickLogin(identifier: String) {
        Log.d(TAG, "quickLogin")
        PASS.quickLogin(object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    /**
     * The VGSDKQuickAuth methods use VGSDKAuthenticationListener instead of LoginListener, yet
     * they send identical payload shapes, so one decoder on the caller's side serves all login
     * paths.
     */
    fun quickLoginShowLogin(identifier: String) {
        Log.d(TAG, "quickLoginShowLogin")
        VGSDKQuickAuth.showLogin(object : VGSDKAuthenticationListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    fun quickLoginPlayAsGuest(identifier: String) {
        Log.d(TAG, "quickLoginPlayAsGuest")
        VGSDKQuickAuth.playAsGuest(object : VGSDKAuthenticationListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    fun quickLoginShowChannelSelection(identifier: String) {
        Log.d(TAG, "quickLoginShowChannelSelection")
        VGSDKQuickAuth.showChannelSelection(object : VGSDKAuthenticationListener {
            override fun onSuccess(userInfo: UserInfo) {
                val payload = CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val payload = CallbackPayload.gson.toJson(PassError(error?.message))
                CallbackPayload(identifier, payload).sendMessageError()
            }
        })
    }

    // Actions reported to the caller: 0 = closed, 1 = account bound, 2 = account switched
    fun manageAccount(identifier: String) {
        Log.d(TAG, "manageAccount")
        // This listener has no failure callback, so every outcome is sent with sendMessageOk and
        // the caller must branch on the action field.
        PASS.manageAccount(object : ManageAccountListener {
            override fun onClose() {
                val manageAccountModel = VGSDKManageAccountModel()
                manageAccountModel.action = 0
                // When the form is closed there is no user, so PassUserInfo is built from null
                // rather than leaving userInfo unset.
                manageAccountModel.userInfo = PassUserInfo(null)
                val payload = CallbackPayload.gson.toJson(manageAccountModel)
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onBoundAccountSuccess(userInfo: UserInfo) {
                val manageAccountModel = VGSDKManageAccountModel()
                manageAccountModel.action = 1
                manageAccountModel.userInfo = PassUserInfo(userInfo)
                val payload = CallbackPayload.gson.toJson(manageAccountModel)
                CallbackPayload(identifier, payload).sendMessageOk()
            }

            override fun onSwitchAccountSuccess(userInfo: UserInfo) {
                val manageAccountModel = VGSDKManageAccountModel()
                manageAccountModel.action = 2
                manageAccountModel.userInfo = PassUserInfo(userInfo)
                val payload = CallbackPayload.gson.toJson(manageAccountModel)
                CallbackPayload(identifier, payload).sendMessageOk()
            }
        })
    }
}
