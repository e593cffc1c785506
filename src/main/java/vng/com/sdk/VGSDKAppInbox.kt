package vng.com.sdk

import vng.com.sdk.core.interfaces.VGSDKAppInboxListener
import vng.com.sdk.core.interfaces.VGSDKInAppMessageDeepLinkListener
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.AppInboxProvider
import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle

/**
 * The app inbox and the in-app messages: each member hands on to the SDK core (SdkCore), which
 * must have been started (GTSDK.INIT).
 */
object VGSDKAppInbox {

    /**
     * Opens the provider's inbox (e.g. VGSDKAppInboxCleverTapProvider); the listener hears each
     * tap in it.
     */
    @JvmStatic
    fun <Style : VGSDKAppInboxStyle, Listener : VGSDKAppInboxListener<*, *>> open(
        provider: AppInboxProvider<Style, Listener>,
        listener: Listener
    ) {
        SdkCore.instance.applyAppInboxProvider(provider, listener)
    }

    /**
     * The listener hears the deep link of each in-app message button the player taps; null
     * removes it.
     */
    @JvmStatic
    fun setInAppMessageDeepLinkListener(listener: VGSDKInAppMessageDeepLinkListener?) {
        SdkCore.instance.deepLinkListener = listener
    }

    /**
     * Puts the inbox button over the game once the player's unread count is known (a signed-in
     * player, Apollo discovered).
     */
    @JvmStatic
    fun showFloatingButton() {
        SdkCore.instance.observeMessageCount()
    }

    @JvmStatic
    fun hideFloatingButton() {
        SdkCore.instance.removeOverlayView()
    }
}
