package vng.com.sdk

import android.os.Bundle
import java.util.Currency
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.DeleteAccountListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    /**
     * The login form: the channel list.
     */
    fun showLogin(listener: LoginListener) = with(SdkCore.instance) {
        openLogin(listener) { putShowLoginFormMode() }
    }

    /**
     * Signs in again with the channel used last, or shows the login form when there is none.
     */
    fun autoLogin(listener: LoginListener) = SdkCore.instance.openSocialLogin(listener)

    /**
     * Signs in with socialType at once, without the channel list.
     */
    fun directLogin(socialType: SocialType, listener: LoginListener) =
        SdkCore.instance.loginWithSocial(socialType, listener)

    /**
     * Signs in again with the channel used last, else as a guest.
     */
    fun quickLogin(listener: LoginListener) = SdkCore.instance.openLogin(listener)

    fun logout() = SdkCore.instance.logout()

    /**
     * The signed-in user, or null.
     */
    fun getCurrentUserInfo(): UserInfo? = SdkCore.instance.getUserInfo()

    /**
     * The account screen of the signed-in user (bind or switch); with none, listener.onClose.
     */
    fun manageAccount(listener: ManageAccountListener) = SdkCore.instance.openManageAccount(listener)

    /**
     * Deletes the signed-in account; the player is logged out after it.
     */
    fun deleteAccount(listener: DeleteAccountListener) = SdkCore.instance.deleteAccount(listener)

    // Payment

    fun pay(paymentInfo: PaymentInfo, listener: PaymentListener) =
        SdkCore.instance.requestPayment(paymentInfo, listener)

    fun getProductList(items: List<String>, listener: ProductListListener) =
        SdkCore.instance.getProductList(items, listener)

    fun checkItemReward(listener: CheckHasRewardListener) = SdkCore.instance.checkHasReward(listener)

    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) =
        SdkCore.instance.verifyReward(rewardInfo, listener)

    // Social

    fun getProfileSocial(socialType: SocialType, listener: SocialListener<SocialUserInfo>) =
        SdkCore.instance.getProfile(socialType, listener)

    fun getFriendsSocial(type: GetFriendsSocialType, listener: SocialListener<List<SocialUserInfo>>) =
        SdkCore.instance.getFriends(type, listener)

    fun inviteFriends(type: InviteFriendsSocialType, listener: SocialListener<List<String>>) =
        SdkCore.instance.inviteFriends(type, listener)

    /**
     * Answers once the channel has shared: Facebook with its Sharer.Result, Instagram with the
     * shared image's URI as text.
     */
    fun <T> shareToSocial(shareType: ShareType, listener: SocialListener<T>) =
        SdkCore.instance.share(shareType, listener)

    // Analytics

    /**
     * An event for Firebase only.
     */
    fun firebaseCustomEvent(eventName: String, bundle: Bundle) =
        SdkCore.instance.logFirebaseEvent(eventName, bundle)

    /**
     * An event for Facebook only.
     */
    fun facebookCustomEvent(eventName: String, bundle: Bundle) = SdkCore.instance.logEvent(eventName, bundle)

    fun appsflyerCustomEvent(eventName: String, data: HashMap<String, Any>?) =
        SdkCore.instance.logAppsFlyerEvent(eventName, data)

    fun cleverTapCustomEvent(eventName: String, data: HashMap<String, Any>?) =
        SdkCore.instance.logCleverTapEvent(eventName, data)

    /**
     * An event for the given platforms only.
     */
    fun customEvent(eventName: String, data: HashMap<String, Any>?, vararg trackingTypes: TrackingType) =
        SdkCore.instance.logEvent(eventName, data, *trackingTypes)

    /**
     * Ad revenue to AppsFlyer; the extra data go as texts.
     */
    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: VGSDKAdRevenueMediationNetwork,
        currency: Currency,
        revenue: Double,
        extra: Map<String, Any>,
    ) = SdkCore.instance.logAdRevenue(monetizationNetwork, mediationNetwork, currency, revenue, extra.mapValues { it.value.toString() })

    /**
     * A log for the data platform, named by its "EventType"; a log without one is not sent.
     */
    fun sendLog(data: HashMap<String, Any>) {
        val eventType = data["EventType"]?.toString() ?: return
        SdkCore.instance.logEvent(eventType, data, TrackingType.PASS())
    }

    /**
     * The game's resource loading, to AppsFlyer and the data platform with the device's free
     * memory and disk space: CDN download start and completion, resource extraction start and
     * completion.
     */
    fun cdnDownloadStartTracking(data: HashMap<String, Any>?) = SdkCore.instance.trackCdnDownloadStart(data)

    fun cdnDownloadCompleteTracking(data: HashMap<String, Any>?) = SdkCore.instance.trackCdnDownloadComplete(data)

    fun resourceExtractStartTracking(data: HashMap<String, Any>?) = SdkCore.instance.trackResourceExtractStart(data)

    fun resourceExtractCompleteTracking(data: HashMap<String, Any>?) = SdkCore.instance.trackResourceExtractComplete(data)

    /**
     * The game's role becomes the ThinkingData account.
     */
    fun setRole(roleId: String, roleName: String) = SdkCore.instance.setThinkingDataUser(roleId, roleName)

    // Customer support, web pages, translate, store rating and permissions

    /**
     * Opens the support page of the player info names (else of the signed-in player); listener
     * hears when it closes, or an error when there is no player.
     */
    fun showCustomerSupport(info: CustomerSupportInfo, listener: CustomerSupportListener) =
        SdkCore.instance.openCustomerSupport(info, listener)

    /** Opens url in the SDK's web page screen; listener hears when it closes or fails. */
    fun showWebView(url: String, listener: ShowPageListener) = SdkCore.instance.showWebPage(url, listener)

    /** Hands AIHelp the player its support agents see. */
    fun setAIHelpUser(userInfo: AIHelpUserInfo) = SdkCore.instance.openAIHelpUserInfo(userInfo)

    /** Opens the AIHelp entrance config names. */
    fun showAIHelp(config: AIHelpApiConfig) = SdkCore.instance.openAIHelpApiConfig(config)

    /** Translates text into toLanguage (empty: the server chooses) on the translate server. */
    fun translate(text: String, toLanguage: String, listener: TranslateListener) =
        SdkCore.instance.openTranslation(TranslationInfo(text, toLanguage), listener)

    /** Asks the player to rate the game in the store. */
    fun rating() = SdkCore.instance.requestReview()

    /** Fetches the Firebase remote config; listener gets every value as text. */
    fun fetchRemoteConfig(listener: RemoteConfigListener) = SdkCore.instance.fetchRemoteConfig(listener)

    /** Asks the player for permissions; listener hears success when all are granted. */
    fun requestPermission(permissions: ArrayList<String>, listener: RequestPermissionListener) =
        SdkCore.instance.requestPermissions(permissions, listener)

    // Notifications and CleverTap in-app buttons

    /** Unity's listener for the buttons of CleverTap's in-app messages. */
    fun setInAppNotificationListener(listener: CleverTapInAppNotificationButtonListener) =
        SdkCore.instance.setInAppNotificationListener(listener)

}
