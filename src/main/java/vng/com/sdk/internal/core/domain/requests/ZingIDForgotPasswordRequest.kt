package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Asks the login server to send a password reset for an account signed in by name and password
 * (a Zing ID, or a protected guest): "u" is the account.
 */
internal class ZingIDForgotPasswordRequest(
    @Transient private val gameInfo: GameInfo,
    val account: String
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    override fun createPayload(): HashMap<String, Any?> {
        val gameId = gameInfo.gameId ?: ""
        val timeStamp = timestamp()
        return hashMapOf(
            "gameID" to gameId,
            "u" to account,
            "timestamp" to timeStamp,
            "sig" to SignatureHelper.sign(gameId, account, timeStamp)
        )
    }
}
