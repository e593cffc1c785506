package vng.com.sdk.internal.core.helper.nav

/**
 * A screen that may refuse a back press that is not forced: handleBackPress answers false to
 * keep the screen.
 */
interface BackPressHandler {
    fun handleBackPress(): Boolean
}
