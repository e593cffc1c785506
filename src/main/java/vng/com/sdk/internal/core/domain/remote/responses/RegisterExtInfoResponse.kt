package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * "extInfo" of a login answer: whether the user has registered, and the extra info still asked.
 */
data class RegisterExtInfoResponse(
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("registerInfos")
    val registerInfos: List<String>? = null
)
