package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks the login server whether a page is to be shown to the signed-in user after the login.
 */
internal class PopupLoginRequest(
    gameInfo: GameInfo,
    private val userInfo: UserInfo
) : UserRequest(gameInfo) {

    override fun createPayload(): HashMap<String, Any?> = hashMapOf(
        "gameID" to gameInfo().gameId,
        "userID" to userInfo.userId,
        "sessionID" to userInfo.sessionId
    )
}
