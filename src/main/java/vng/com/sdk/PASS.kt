package vng.com.sdk

import android.os.Bundle
import java.util.Currency
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    // Payment

    fun pay(paymentInfo: PaymentInfo, listener: PaymentListener) =
        SdkCore.instance.requestPayment(paymentInfo, listener)

    fun getProductList(items: List<String>, listener: ProductListListener) =
        SdkCore.instance.getProductList(items, listener)

    fun checkItemReward(listener: CheckHasRewardListener) = SdkCore.instance.checkHasReward(listener)

    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) =
        SdkCore.instance.verifyReward(rewardInfo, listener)

    // Social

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
    fun cdnDownloadStartTracking(data: HashMap<String, Any>?) = SdkCore.instance.trackSystemEvent(data)

    fun cdnDownloadCompleteTracking(data: HashMap<String, Any>?) = SdkCore.instance.logSystemInfo(data)

    fun resourceExtractStartTracking(data: HashMap<String, Any>?) = SdkCore.instance.logTrackingEvent(data)

    fun resourceExtractCompleteTracking(data: HashMap<String, Any>?) = SdkCore.instance.trackResourceEvent(data)

    /**
     * The game's role becomes the ThinkingData account.
     */
    fun setRole(roleId: String, roleName: String) = SdkCore.instance.setThinkingDataUser(roleId, roleName)

    // Customer support, web pages, translate, store rating and permissions

    // Notifications and CleverTap in-app buttons

    /** Unity's listener for the buttons of CleverTap's in-app messages. */
    fun setInAppNotificationListener(listener: CleverTapInAppNotificationButtonListener) =
        SdkCore.instance.setInAppNotificationListener(listener)

}
