package vng.com.sdk.internal.core

/**
 * Argument of the login screen: true opens it to bind a channel to the signed-in guest.
 */
const val EXTRA_IS_BINDING = "is_binding"

/**
 * Argument of the login screen: true opens it to sign in with another account (switch account).
 */
const val EXTRA_IS_SWITCH_ACCOUNT = "is_switch_account"
