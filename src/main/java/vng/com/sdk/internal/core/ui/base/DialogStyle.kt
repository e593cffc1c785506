package vng.com.sdk.internal.core.ui.base

/**
 * The width of an SdkDialog: the usual alert, or as wide as the account (login) panel.
 */
enum class DialogStyle(val widthDp: Int) {
    DEFAULT(280),
    ACCOUNT(320)
}
