package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * "data" of the secure account answer.
 */
data class SecureAccountDataResponse(
    @SerializedName("value")
    val value: String? = null
)
