package vng.com.sdk.internal.core.data.models

/**
 * An app inbox implementation with its style. apply opens the inbox and reports the player's
 * actions to listener.
 */
interface AppInboxProvider<Style : VGSDKAppInboxStyle, Listener> {
    fun apply(listener: Listener)
}
