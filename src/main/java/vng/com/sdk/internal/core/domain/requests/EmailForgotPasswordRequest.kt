/*
 * Builds the signed body that asks the login server to mail a password reset for one email.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Asks the login server to mail a password reset to the account of email.
 */
internal class EmailForgotPasswordRequest(
    @Transient private val gameInfo: GameInfo,
    val email: String
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    override fun createPayload(): HashMap<String, Any?> {
        // A missing game id is sent and signed as an empty string, so the body and the signature
        // use the same value.
        val gameId = gameInfo.gameId ?: ""
        val timeStamp = timestamp()
        // The signature covers gameID, email and timestamp in that order, from the same values put
        // in the map.
        return hashMapOf(
            "gameID" to gameId,
            "email" to email,
            "timestamp" to timeStamp,
            "sig" to SignatureHelper.sign(gameId, email, timeStamp)
        )
    }
}
