package vng.com.sdk.core.interfaces

/**
 * value is the deep link of the button the player tapped in an in-app message.
 */
interface VGSDKInAppMessageDeepLinkListener {
    fun onDeepLink(value: String)
}
