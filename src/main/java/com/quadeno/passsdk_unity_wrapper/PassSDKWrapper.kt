/*
 * Bridges calls from Unity to the GTSDK and its feature wrappers. setupSdk is the only method with
 * its own logic. It posts GTSDK.INIT to the main thread and reports the outcome back through
 * CallbackPayload under the caller's identifier: "success" on the ok channel, or the error as JSON
 * on the error channel. Every other method forwards its arguments to a wrapper field. Where a
 * method has an identifier, it is passed on so the result can be matched to the request.
 */
package com.quadeno.passsdk_unity_wrapper

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.unity3d.player.UnityPlayer

import com.quadeno.passsdk_unity_wrapper.model.PassError
import vng.com.gtsdk.GTSDK

/**
 * Entry point for Unity. Every call except setupSdk is passed straight to one of six feature
 * wrappers, which are created together with this instance.
 */
class PassSDKWrapper {
    /**
     * Each wrapper is built once when this object is constructed, so repeated calls reach the same
     * wrapper object.
     */
    private val socialWrapper: PassSDKSocialWrapper = PassSDKSocialWrapper()
    private val loginWrapper: PassSDKLoginWrapper = PassSDKLoginWrapper()
    private val paymentWrapper: PassSDKPaymentWrapper = PassSDKPaymentWrapper()
    private val analyticsWrapper: PassSDKAnalyticsWrapper = PassSDKAnalyticsWrapper()
    private val csWrapper: PassSDKCSWrapper = PassSDKCSWrapper()
    private val uxWrapper: PassSDKUXWrapper = PassSDKUXWrapper()
    /**
     * Returns at once. The result arrives later only as a message keyed by identifier, never as a
     * return value.
     */
    fun setupSdk(identifier: String) {
        // A main-looper Handler makes GTSDK.INIT run on the UI thread, whatever thread calls
        // setupSdk.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            Log.d(TAG, "setupSdk")
            // Initialization always receives an empty permission list.
            val permissions: ArrayList<String> = ArrayList()
            // UnityPlayer.currentActivity is read when the posted block runs, not at the moment
            // setupSdk is called.
            GTSDK.INIT(UnityPlayer.currentActivity, permissions, object : GTSDK.GTSDKListener {
                override fun onComplete() {
                    Log.d(TAG, "setupSdk onComplete:")
                    // On success the payload is the literal string "success", tagged with the
                    // caller's identifier.
                    CallbackPayload(identifier, "success").sendMessageOk()
                }

                override fun onFail(code: Int, message: String) {
                    Log.d(TAG, "setupSdk onFail: $message")
                    // This PassError is the model class, built straight from the SDK's message
                    // string and numeric code.
                    val errorPayload = PassError(message, code)
                    // The error payload is the Gson JSON of PassError, e.g.
                    // {"message":"timeout","code":9001}.
                    val payload: String = CallbackPayload.gson.toJson(errorPayload)
                    CallbackPayload(identifier, payload).sendMessageError()
                }
            })
        }
    }

    /**
     * The login calls, from here through getCurrentUser, pass their arguments to loginWrapper
     * unchanged.
     */
    fun showFormLogin(identifier: String) {
        loginWrapper.showFormLogin(identifier)
    }

    fun autoLogin(identifier: String) {
        loginWrapper.autoLogin(identifier)
    }

    fun directLogin(channel: Int, identifier: String) {
        loginWrapper.directLogin(channel, identifier)
    }

    /**
     * logout takes no identifier, so nothing here ties a later result message to a caller.
     */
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

    /**
     * The Unity-facing name getProductList maps to getProducts. info is passed on as an unparsed
     * string.
     */
    fun getProductList(info: String, identifier: String) {
        paymentWrapper.getProducts(info, identifier)
    }

    fun checkReward(identifier: String) {
        paymentWrapper.checkReward(identifier)
    }

    fun verifyReward(info: String, identifier: String) {
        paymentWrapper.verifyReward(info, identifier)
    }

    /**
     * None of the analytics calls take an identifier. Each one forwards the event name and data
     * string untouched to the matching analytics method.
     */
    fun dataPlatformCustomEvent(eventName: String, data: String) {
        analyticsWrapper.dataPlatformCustomEvent(eventName, data)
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
        socialWrapper.facebookGetProfile(identifier)
    }

    fun facebookGetFriends(offset: Int, count: Int, identifier: String) {
        socialWrapper.facebookGetFriends(offset, count, identifier)
    }

    fun facebookInviteFriends(message: String, type: Int, identifier: String) {
        socialWrapper.facebookInviteFriends(message, type, identifier)
    }

    /**
     * Here identifier comes first, but the social wrapper takes image first, so the order is
     * swapped on the call.
     */
    fun facebookSharePhoto(identifier: String, image: String, caption: String) {
        socialWrapper.facebookSharePhoto(image, identifier)
    }

    fun facebookShareLink(
        url: String,
        title: String,
        imageUrl: String,
        des: String,
        identifier: String
    ) {
        socialWrapper.facebookShareLink(url, title, imageUrl, des, identifier)
    }

    fun facebookShareFeed(
        url: String,
        title: String,
        imageUrl: String,
        des: String,
        identifier: String
    ) {
        socialWrapper.facebookShareFeed(url, title, imageUrl, des, identifier)
    }

    /**
     * The singular Unity name instagramShareToStory maps to instagramShareToStories.
     */
    fun instagramShareToStory(imageUri: String, identifier: String) {
        socialWrapper.instagramShareToStories(imageUri, identifier)
    }

    fun instagramShareToFeed(imageUri: String, identifier: String) {
        socialWrapper.instagramShareToFeed(imageUri, identifier)
    }

    fun showCustomerSupport(info: String, identifier: String) {
        csWrapper.showCustomerSupport(info, identifier)
    }

    fun showWebView(url: String, identifier: String) {
        csWrapper.showWebView(url, identifier)
    }

    /**
     * None of the aihelp methods take an identifier. Each forwards its info or config string as is
     * to csWrapper.
     */
    fun aihelpSetUser(info: String) {
        csWrapper.aiHelpSetUser(info)
    }

    fun aihelpShowConversation(config: String) {
        csWrapper.aihelpShowConversation(config)
    }

    //Support
    fun aihelpShowAllFAQs(config: String) {
        csWrapper.aihelpShowAllFAQs(config)
    }

    fun aihelpShowFAQSection(config: String) {
        csWrapper.aihelpShowFAQSection(config)
    }

    fun aihelpShowSingleFAQ(config: String) {
        csWrapper.aihelpShowSingleFAQ(config)
    }

    fun aihelpShowOperation(config: String) {
        csWrapper.aihelpShowOperation(config)
    }

    /**
     * This is the three-argument overload, which carries an explicit target language. Unity tells
     * the overloads apart by argument count.
     */
    fun translate(text: String, toLanguage: String, identifier: String) {
        uxWrapper.translate(text, toLanguage, identifier)
    }

    /**
     * The two-argument overload sends no target language to uxWrapper.
     */
    fun translate(text: String, identifier: String) {
        uxWrapper.translate(text, identifier)
    }

    /**
     * storeRating takes no identifier, so it has nothing to key a result message to.
     */
    fun storeRating() {
        uxWrapper.storeRating()
    }

    fun firebaseRemoteConfig(identifier: String) {
        uxWrapper.firebaseRemoteConfig(identifier)
    }

    companion object {
        /**
         * Tag used by the Log.d calls in setupSdk.
         */
        private const val TAG = "PassSdkWrapper"
    }
}
