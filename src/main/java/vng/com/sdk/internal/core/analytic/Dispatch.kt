package vng.com.sdk.internal.core.analytic

import android.os.Bundle
import vng.com.sdk.core.data.models.TrackingType

/**
 * Sends an event to each of the given platforms.
 */
internal fun dispatch(
    analytics: AnalyticsTracker,
    event: String,
    params: HashMap<String, Any>?,
    types: Array<TrackingType>,
) {
    analytics.logEvent(event, params, *types)
}

/**
 * Keeps the device and install parameters, which every later data platform log carries.
 */
internal fun dispatchParams(analytics: AnalyticsTracker, params: Map<String, Any?>) {
    analytics.analyticContext.update(params)
}

internal fun AnalyticsTracker.dispatchEvent(eventName: String, bundle: Bundle, types: Array<TrackingType>) {
    for (type in types) {
        logEvent(eventName, bundle, type)
    }
}
