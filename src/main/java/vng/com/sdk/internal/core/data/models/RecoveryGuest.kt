package vng.com.sdk.internal.core.data.models

/**
 * A guest account found again, with the server's response code.
 */
data class RecoveryGuest(
    val code: Int,
    val accountName: String?,
    val sdkCountry: String?,
    val sessionID: String?,
    val userID: String?
)
