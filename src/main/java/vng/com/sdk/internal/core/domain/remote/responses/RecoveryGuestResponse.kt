/*
 * Wraps the recovery payload and offers two views of it. getData builds a RecoveryGuest from the
 * response code and the identifiers, and getRecoveryRedirect builds a RecoveryRedirect only when a
 * redirect URI is present.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.RecoveryGuest

data class RecoveryGuestResponse constructor(
        @SerializedName("data") private var dataRecovery: RecoveryDataResponse? = null
) : BaseResponse<RecoveryGuest>() {

    /**
     * Replaces the payload, so later getData and getRecoveryRedirect calls read the new value;
     * passing null clears it.
     */
    fun setData(data: RecoveryDataResponse?) {
        this.dataRecovery = data
    }

    override fun getData(): RecoveryGuest =
            RecoveryGuest(
                    code,
                    dataRecovery?.accountName,
                    dataRecovery?.sdkCountry,
                    dataRecovery?.sessionID,
                    dataRecovery?.userID
            )

    // Null when the response carries no redirect URI
    fun getRecoveryRedirect(): RecoveryRedirect? {
        val redirectUri = dataRecovery?.redirectUri
        val resumeToken = dataRecovery?.resumeToken
        return if (!redirectUri.isNullOrEmpty()) RecoveryRedirect(false, redirectUri, resumeToken) else null
    }

    fun getDataRecovery() = dataRecovery
}
