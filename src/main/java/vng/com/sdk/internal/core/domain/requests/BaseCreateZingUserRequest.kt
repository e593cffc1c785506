/*
 * Builds the username and password login payload, with a validation step that reports the first
 * failing field. The signed list is the game id, username, encoded password and timestamp. The
 * password is encoded once, and that same value is both signed and sent as p. When the redirect
 * flag is on, it adds the redirect suffix to the signature and caps=redirect to the payload
 * together.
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

internal open class BaseCreateZingUserRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo,
) : EmailPasswordUserRequest(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType = LoginType.ZINGID

    /**
     * Read from the string resources on every access rather than cached.
     */
    private val accountMessage: String
        get() = getStringRes(R.string.enterAccountMessage)

    private val passwordMessage: String
        get() = getStringRes(R.string.enterPasswordMessage)

    override fun getValidationMessage(): String? {
        // The username is checked before the password. The result is null only when neither
        // validate call yields a message.
        return username().validate { accountMessage } ?: password().validate { passwordMessage }
    }

    override fun createPayload(): HashMap<String, Any?> {
        // Encoded once so the signed and sent values match.
        val password = password().encodePassword()

        val gameId = gameInfo().gameId ?: ""

        val timeStamp = timestamp()
        val isFeatureRedirect = isRedirectEnabled()
        val listSig = arrayOf(
            gameId, username(),
            password,
            timeStamp,
        )
        val sig = SignatureHelper.sign(
            data = if (isFeatureRedirect) (listSig + "redirect") else listSig
        )

        val params = HashMap<String, Any?>()

        params["u"] = username()
        params["p"] = password
        params["timestamp"] = timeStamp
        params["sig"] = sig
        params["gameID"] = gameId
        params["game_version"] = gameInfo().version
        params["lang"] = gameConfig().lang
        params["country_login"] = gameConfig().ipInfo?.countryCode
        params["ver"] = SignatureHelper.requestVersion(
            apiVersion = "1.2.3",
        )
        if (isFeatureRedirect) {
            params["caps"] = "redirect"
        }
        return params
    }

}
