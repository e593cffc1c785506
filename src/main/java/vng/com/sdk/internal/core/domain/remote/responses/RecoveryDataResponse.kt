/*
 * Gson-mapped payload for guest-account recovery: account, country, session and user identifiers,
 * plus an optional redirect URI and resume token, each null when its key is absent.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

data class RecoveryDataResponse constructor(
        @SerializedName("accountName") val accountName: String? = null,
        @SerializedName("sdkCountry") val sdkCountry: String? = null,
        @SerializedName("sessionID") val sessionID: String? = null,
        @SerializedName("userID") val userID: String? = null,
        @SerializedName("redirectUri") val redirectUri: String? = null,
        @SerializedName("resumeToken") val resumeToken: String? = null
) : ModelInfoImpl()
