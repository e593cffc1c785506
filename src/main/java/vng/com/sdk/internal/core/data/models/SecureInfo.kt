package vng.com.sdk.internal.core.data.models

/**
 * Keys and token the server hands out to start securing an account.
 */
data class SecureInfo(
    val publicKey: String?,
    val keyId: String?,
    val appId: String?,
    val loginType: String?,
    val accessToken: String?,
    val expiredTime: String?,
    val userId: String?
)
