/*
 * Builds the signed body that attaches a contact email to the signed-in account, sent to
 * UserRequest's login URL.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Secures the signed-in account (userInfo, with its session) with a contact email, through which
 * it can be recovered.
 */
internal class SecureRequest(
    gameInfo: GameInfo,
    val userInfo: UserInfo,
    val email: String
) : UserRequest(gameInfo) {

    override fun createPayload(): HashMap<String, Any?> {
        val gameId = gameInfo().gameId ?: ""
        // A null game id or user id becomes an empty string, both in the body and in the
        // signature.
        val userId = userInfo.userId ?: ""
        val timeStamp = timestamp()
        // sessionID is sent unsigned; the signature covers gameID, userID, email and timestamp.
        return hashMapOf(
            "gameID" to gameId,
            "userID" to userId,
            "sessionID" to userInfo.sessionId,
            "email" to email,
            "timestamp" to timeStamp,
            "sig" to SignatureHelper.sign(gameId, userId, email, timeStamp)
        )
    }
}
