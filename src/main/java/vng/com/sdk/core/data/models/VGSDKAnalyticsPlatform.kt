package vng.com.sdk.core.data.models

/**
 * One destination of a custom event, with the prefix put before the event name there.
 */
class VGSDKAnalyticsPlatform(val provider: VGSDKAnalyticsProvider, val prefix: String)
