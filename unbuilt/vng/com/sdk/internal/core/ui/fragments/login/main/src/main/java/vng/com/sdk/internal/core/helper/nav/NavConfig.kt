package vng.com.sdk.internal.core.helper.nav

/**
 * How a screen is pushed: who hears the result it sets when it closes, and whether back returns
 * to the screen below it (false replaces the screen below).
 */
data class NavConfig(
    val resultListener: NavResultListener? = null,
    val isAddToBackStack: Boolean = false,
)
