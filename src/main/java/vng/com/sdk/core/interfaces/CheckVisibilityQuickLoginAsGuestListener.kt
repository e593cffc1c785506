package vng.com.sdk.core.interfaces

/**
 * isVisible is true when the quick "play as guest" entry may be shown.
 */
interface CheckVisibilityQuickLoginAsGuestListener {
    fun onResult(isVisible: Boolean)
}
