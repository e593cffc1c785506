/*
 * The analytics services that a custom event's destination, VGSDKAnalyticsPlatform, can name.
 */
package vng.com.sdk.core.data.models

enum class VGSDKAnalyticsProvider {
    firebase,
    dataPlatform,
    facebook,
    thinkingData,
    cleverTap,
    appsFlyer
}
