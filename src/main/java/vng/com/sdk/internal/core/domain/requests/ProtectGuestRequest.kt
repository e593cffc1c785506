package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.encodePassword
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Protects the signed-in guest (userInfo, with its session) with an account name and password,
 * by which the guest can be restored on another device (RecoveryGuestRequest).
 */
internal class ProtectGuestRequest(
    gameInfo: GameInfo,
    private val userInfo: UserInfo,
    val account: String,
    private val password: String
) : UserRequest(gameInfo) {

    override fun createPayload(): HashMap<String, Any?> {
        val gameId = gameInfo().gameId ?: ""
        val userId = userInfo.userId ?: ""
        val encoded = password.encodePassword()
        val timeStamp = timestamp()
        return hashMapOf(
            "gameID" to gameId,
            "userID" to userId,
            "sessionID" to userInfo.sessionId,
            "u" to account,
            "p" to encoded,
            "timestamp" to timeStamp,
            "sig" to SignatureHelper.sign(gameId, userId, account, encoded, timeStamp)
        )
    }
}
