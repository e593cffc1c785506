package vng.com.sdk.internal.core.enums

/**
 * Analytics of the login screen.
 */
object Tracking {

    /**
     * A step of the login flow: the screen was shown, or a login channel was tapped.
     */
    enum class LoginFlowAction {
        SHOW_VIEW,
        CLICK
    }
}
