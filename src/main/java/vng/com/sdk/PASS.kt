package vng.com.sdk

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    // Payment

    // Social

    // Analytics

    // Customer support, web pages, translate, store rating and permissions

    // Notifications and CleverTap in-app buttons

    /** Unity's listener for the buttons of CleverTap's in-app messages. */
    fun setInAppNotificationListener(listener: vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener) =
        vng.com.sdk.internal.core.SdkCore.instance.setInAppNotificationListener(listener)

}
