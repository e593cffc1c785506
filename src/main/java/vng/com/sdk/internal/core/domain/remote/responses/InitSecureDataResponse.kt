package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * "data" of the init secure answer.
 */
data class InitSecureDataResponse(
    @SerializedName("publicKey") val publicKey: String? = null,
    @SerializedName("keyId") val keyId: String? = null,
    @SerializedName("appId") val appId: String? = null,
    @SerializedName("loginType") val loginType: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("expiredTime") val expiredTime: String? = null,
    @SerializedName("userId") val userId: String? = null
)
