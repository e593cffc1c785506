package vng.com.sdk.internal.core.analytic

import java.util.Currency
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * Base of the trackers, one a platform client (AppsFlyer, Firebase, CleverTap, ...).
 * AnalyticsTracker hands every event to each tracker with the platform it is meant for; a tracker
 * sends only the events meant for its own [trackingType], and only while its client
 * [isEnabled]. The base itself stands for no platform and sends nothing.
 */
open class AnalyticsDispatcher(protected val gameInfo: GameInfo? = null) {

    open val trackingType: TrackingType?
        get() = null

    open fun isEnabled(): Boolean = false

    /**
     * Sends one event to the platform client.
     */
    open fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {}

    /**
     * The gate every event passes: an event meant for another platform, or for a client that is
     * not there, goes no further. A trackingCallback, when given, sends the event in place of
     * [trackEvent].
     */
    fun dispatchEvent(
        eventName: String,
        params: HashMap<String, Any?>?,
        trackingType: TrackingType,
        trackingCallback: TrackingCallback? = null,
    ) {
        if (trackingType != this.trackingType || !isEnabled()) return
        SdkLogger.debug(logTag, "$trackingType: $eventName $params")
        if (trackingCallback != null) {
            trackingCallback.logAdRevenue(eventName)
        } else {
            trackEvent(eventName, params)
        }
    }

    /**
     * An SDK event, sent to this tracker's own platform under its event name.
     */
    fun logEvent(event: AnalyticsEventGroup.SdkEvent, params: HashMap<String, Any?>?) {
        dispatchEvent(event.eventName(), params, trackingType ?: return)
    }

    /**
     * The player tapped the language or the support button of the login screen. Only the
     * platforms that count these clicks send them.
     */
    open fun trackLoginLanguageClick(params: HashMap<String, Any?>?) {}

    open fun trackSupportClick(params: HashMap<String, Any?>?) {}

    /**
     * Ad revenue; only the ad revenue platform takes it.
     */
    open fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: VGSDKAdRevenueMediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>,
    ) {}

    /**
     * A notification event; only the platform that follows notifications takes it.
     */
    open fun trackNotification(notificationEvent: NotificationEvent) {}

    companion object {
        private val logTag = SdkLogger.LogTag("PassSDK-Analytics")
    }
}

/**
 * Sends an event in its own way, in place of the tracker's trackEvent (see
 * [AnalyticsDispatcher.dispatchEvent]).
 */
abstract class TrackingCallback {
    abstract fun logAdRevenue(eventName: String)
}
