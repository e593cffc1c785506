/*
 * Builds the signed body that restores a protected guest onto this device by account name and
 * password, sent to the login server's base URL.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.encodePassword
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Restores a protected guest on this device by its account name and password; the guest of this
 * device (deviceID) becomes that account.
 */
internal class RecoveryGuestRequest(
    @Transient private val gameInfo: GameInfo,
    private val gameConfig: GameConfig,
    val account: String,
    private val password: String
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    override fun createPayload(): HashMap<String, Any?> {
        val gameId = gameInfo.gameId ?: ""
        // The password is sent only in its encodePassword form, and that same encoded value is
        // what gets signed.
        val encoded = password.encodePassword()
        val timeStamp = timestamp()
        // deviceID and lang go in the body but not in the signature, which covers gameID, account,
        // encoded password and timestamp in that order.
        return hashMapOf(
            "gameID" to gameId,
            "deviceID" to gameConfig.deviceId,
            "u" to account,
            "p" to encoded,
            "lang" to gameConfig.lang,
            "timestamp" to timeStamp,
            "sig" to SignatureHelper.sign(gameId, account, encoded, timeStamp)
        )
    }
}
