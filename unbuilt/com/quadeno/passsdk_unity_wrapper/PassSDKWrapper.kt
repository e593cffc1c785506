package com.quadeno.passsdk_unity_wrapper

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.unity3d.player.UnityPlayer

import vng.com.gtsdk.GTSDK

/**
 * Entry point for Unity. Every call except setupSdk is passed straight to one of five feature
 * wrappers, which are created together with this instance.
 */
class PassSDKWrapper {
    private val socialWrapper: PassSDKSocialWrapper = PassSDKSocialWrapper()
    private val loginWrapper: PassSDKLoginWrapper = PassSDKLoginWrapper()
    private val paymentWrapper: PassSDKPaymentWrapper = PassSDKPaymentWrapper()
    private val analyticsWrapper: PassSDKAnalyticsWrapper = PassSDKAnalyticsWrapper()
    private val featuresWrapper: PassSDKFeaturesWrapper = PassSDKFeaturesWrapper()
    fun setupSdk(identifier: String) {
        // Initialization is posted to the main looper, so setupSdk returns at once and the result
        // comes back later through CallbackPayload under the same identifier.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            Log.d(TAG, "setupSdk")
            // Initialization always receives an empty configuration list.
            val configures: ArrayList<String> = ArrayList()
            // Uses whatever activity UnityPlayer holds when the posted block runs, not when
            // setupSdk was called.
            GTSDK.INIT(UnityPlayer.currentActivity, configures, object : GTSDK.GTSDKListener {
                override fun onComplete() {
                    Log.d(TAG, "setupSdk onComplete:")
                    // On success the payload is the plain string "success", not JSON, so the
                    // receiver must handle both forms.
                    CallbackPayload(identifier, "success").sendMessageOk()
                }

                // The SDK's numeric code is dropped here. PassError is built without it, so the
                // serialized code is always 0.
                override fun onFail(code: Int, message: String) {
                    Log.d(TAG, "setupSdk onFail: $message")
                    val errorPayload = PassError(Error(message))
                    // The error payload is the Gson JSON of PassError, e.g.
                    // {"message":"timeout","code":0}.
                    val payload: String = CallbackPayload.gson.toJson(errorPayload)
                    CallbackPayload(identifier, payload).sendMessageError()
                }
            })
        }
    }

    fun showFormLogin(identifier: String) {
        loginWrapper.showFormLogin(identifier)
    }

    fun autoLogin(identifier: String) {
        loginWrapper.autoLogin(identifier)
    }

    fun directLogin(channel: Int, identifier: String) {
        loginWrapper.directLogin(channel, identifier)
    }

    fun logout() {
        loginWrapper.logout()
    }

    fun deleteAccountEnabled(identifier: String) {
        loginWrapper.deleteAccountEnabled(identifier)
    }

    fun deleteAccount(identifier: String) {
        loginWrapper.deleteAccount(identifier)
    }

    fun getCurrentUser(identifier: String) {
        loginWrapper.getCurrentUser(identifier)
    }

    fun purchase(info: String, identifier: String) {
        paymentWrapper.purchase(info, identifier)
    }

    fun getProductList(info: String, identifier: String) {
        paymentWrapper.getProductList(info, identifier)
    }

    fun checkReward(identifier: String) {
        paymentWrapper.checkReward(identifier)
    }

    fun verifyReward(info: String, identifier: String) {
        paymentWrapper.verifyReward(info, identifier)
    }

    fun dataPlatformCustomEvent(data: String) {
        analyticsWrapper.dataPlatformCustomEvent(data)
    }

    fun firebaseCustomEvent(eventName: String, data: String) {
        analyticsWrapper.firebaseCustomEvent(eventName, data)
    }

    fun facebookCustomEvent(eventName: String, data: String) {
        analyticsWrapper.facebookCustomEvent(eventName, data)
    }

    fun appsFlyerCustomEvent(eventName: String, data: String) {
        analyticsWrapper.appsFlyerCustomEvent(eventName, data)
    }

    fun facebookGetProfile(identifier: String) {
        socialWrapper.fbGetProfile(identifier)
    }

    fun facebookGetFriends(offset: Int, count: Int, identifier: String) {
        socialWrapper.fbGetFriends(offset, count, identifier)
    }

    fun facebookInviteFriends(message: String, type: Int, identifier: String) {
        socialWrapper.fbInviteFriends(message, type, identifier)
    }

    fun facebookSharePhoto(identifier: String, image: String, caption: String) {
        socialWrapper.fbSharePhoto(identifier, image, caption)
    }

    fun facebookShareLink(
        url: String,
        title: String,
        imageUrl: String,
        des: String,
        identifier: String
    ) {
        socialWrapper.fbShareLink(url, title, imageUrl, des, identifier)
    }

    fun facebookShareFeed(
        url: String,
        title: String,
        imageUrl: String,
        des: String,
        identifier: String
    ) {
        socialWrapper.fbShareFeed(url, title, imageUrl, des, identifier)
    }

    fun instagramShareToStory(imageUri: String, identifier: String) {
        socialWrapper.igShareToStory(imageUri, identifier)
    }

    fun instagramShareToFeed(imageUri: String, identifier: String) {
        socialWrapper.igShareToFeed(imageUri, identifier)
    }

    fun showCustomerSupport(info: String, identifier: String) {
        featuresWrapper.showCustomerSupport(info, identifier)
    }

    fun showWebView(url: String, identifier: String) {
        featuresWrapper.showWebView(url, identifier)
    }

    fun aihelpSetUser(info: String) {
        featuresWrapper.aihelpSetUser(info)
    }

    fun aihelpShowConversation(config: String) {
        featuresWrapper.aihelpShowConversation(config)
    }

    //Support
    fun aihelpShowAllFAQs(config: String) {
        featuresWrapper.aihelpShowAllFAQs(config)
    }

    fun aihelpShowFAQSection(config: String) {
        featuresWrapper.aihelpShowFAQSection(config)
    }

    fun aihelpShowSingleFAQ(config: String) {
        featuresWrapper.aihelpShowSingleFAQ(config)
    }

    fun aihelpShowOperation(config: String) {
        featuresWrapper.aihelpShowOperation(config)
    }

    fun translate(text: String, toLanguage: String, identifier: String) {
        featuresWrapper.translate(text, toLanguage, identifier)
    }

    fun translate(text: String, identifier: String) {
        featuresWrapper.translate(text, identifier)
    }

    fun storeRating() {
        featuresWrapper.storeRating()
    }

    fun firebaseRemoteConfig(identifier: String) {
        featuresWrapper.firebaseRemoteConfig(identifier)
    }

    companion object {
        private const val TAG = "PassSdkWrapper"
    }
}
