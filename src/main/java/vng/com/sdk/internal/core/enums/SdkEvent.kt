package vng.com.sdk.internal.core.enums

/**
 * SDK lifecycle events reported through VGSDKAnalytics.customEvent.
 */
object SdkEvent {

    /**
     * SDK_ACTIVE: a logged-in player brought the game to the foreground.
     */
    enum class Type {
        SDK_ACTIVE
    }
}
