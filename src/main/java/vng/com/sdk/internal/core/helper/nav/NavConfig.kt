package vng.com.sdk.internal.core.helper.nav

/**
 * How a screen is pushed: the listener of its result, if any, and whether back returns to the
 * screen below it (false replaces the top screen).
 */
class NavConfig(
    val resultListener: NavResultListener? = null,
    val isAddToBackStack: Boolean = true
)
