/*
 * Builds the email sign-in payload for the login server. The username and password supplied by
 * EmailPasswordUserRequest are validated first. The password is then encoded and signed together
 * with the game id and a timestamp. When redirect is enabled, both the signature and the payload
 * gain a "redirect" capability, so the two always agree.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.R
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.encodePassword
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.extensions.validate
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Signs an email account in on the login server: its email (the profile's userID) and password,
 * as BaseCreateZingUserRequest does for a Zing ID.
 */
internal open class BaseCreateEmailUserRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo,
) : EmailPasswordUserRequest(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType = LoginType.EMAIL

    /**
     * The password is checked only when the email check yields null, so with both fields bad only
     * the email message comes back.
     */
    override fun getValidationMessage(): String? =
        username().validate { getStringRes(R.string.enterEmailMessage) }
            ?: password().validate { getStringRes(R.string.enterPasswordMessage) }

    override fun createPayload(): HashMap<String, Any?> {
        // The encoded password, not the raw one, is used in both the signature and the `p` field.
        val password = password().encodePassword()
        // A missing game id is signed and sent as the same empty string, which keeps the signature
        // consistent with the payload.
        val gameId = gameInfo().gameId ?: ""
        val timeStamp = timestamp()
        val listSig = arrayOf(gameId, username(), password, timeStamp)
        // The signed order is gameId, email, encoded password, timestamp, with "redirect" appended
        // as a fifth value only when redirect is enabled.
        val sig = SignatureHelper.sign(data = if (isRedirectEnabled()) (listSig + "redirect") else listSig)

        val params = HashMap<String, Any?>()
        params["email"] = username()
        params["p"] = password
        params["timestamp"] = timeStamp
        params["sig"] = sig
        params["gameID"] = gameId
        params["game_version"] = gameInfo().version
        params["lang"] = gameConfig().lang
        // This stays null until ipInfo is known; RemoteExecutor.buildPayload then leaves the key
        // out of what is sent.
        params["country_login"] = gameConfig().ipInfo?.countryCode
        params["ver"] = SignatureHelper.requestVersion(apiVersion = "1.2.3")
        if (isRedirectEnabled()) {
            // This mirrors the extra "redirect" value in the signature; setting one without the
            // other would make them disagree.
            params["caps"] = "redirect"
        }
        return params
    }
}
