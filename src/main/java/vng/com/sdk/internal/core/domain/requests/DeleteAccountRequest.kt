/*
 * Builds the signed payload that deletes the signed-in account on the login server, using the
 * game, user and session ids plus a timestamp.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Deletes the signed-in account (userInfo, with its session) on the login server.
 */
internal class DeleteAccountRequest(
    gameInfo: GameInfo,
    val userInfo: UserInfo
) : UserRequest(gameInfo) {

    override fun createPayload(): HashMap<String, Any?> {
        // Missing ids become empty strings, so every key survives buildPayload's null filter and
        // the signature always takes four values.
        val gameId = gameInfo().gameId ?: ""
        val userId = userInfo.userId ?: ""
        val sessionId = userInfo.sessionId ?: ""
        val timeStamp = timestamp()
        // The signature covers gameId, userId, sessionId and timestamp in that order, exactly the
        // values this map sends.
        return hashMapOf(
            "gameID" to gameId,
            "userID" to userId,
            "sessionID" to sessionId,
            "timestamp" to timeStamp,
            "sig" to SignatureHelper.sign(gameId, userId, sessionId, timeStamp)
        )
    }
}
