package vng.com.sdk.internal.core.analytic

import vng.com.sdk.VGSDKAnalytics

/**
 * The VGSDK web page's events, sent as the SDK's own events to every platform: the page loaded
 * (its URL) and the page closed (why: "completed" or "user_closed").
 */
internal object AnalyticsEvents {

    fun trackPageLoaded(url: String) {
        VGSDKAnalytics.miscCustomEvent("sdk_vgsdk_page_loaded", hashMapOf("url" to url))
    }

    fun trackClosed(reason: String) {
        VGSDKAnalytics.miscCustomEvent("sdk_vgsdk_page_closed", hashMapOf("reason" to reason))
    }
}
