package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.core.enums.LoginType

/**
 * The server's answer on securing an account (its code, message and value), with the channel and
 * user name it was asked for.
 */
data class SecureAccount(
    val returnCode: Int,
    val message: String?,
    val value: String?,
    val loginType: LoginType,
    val username: String?
)
