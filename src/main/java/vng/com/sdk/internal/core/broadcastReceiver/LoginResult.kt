package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.data.models.UserInfo

/**
 * The data of a "login_social" payload: the signed-in, bound or switched user, or the error
 * message, or neither when the player closed the screen. social is the tracking context
 * ("login_mode"). isSwitchAccount marks the user as a switched account rather than a bound one,
 * for account management, which can end in either.
 */
data class LoginResult(
    val userInfo: UserInfo?,
    val error: String?,
    val social: Map<String, Any?>,
    val isSwitchAccount: Boolean = false
)
