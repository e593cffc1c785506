/*
 * Builds the guest-login payload from the game and device identifiers. It signs the game id,
 * device id and timestamp. When the redirect feature is on, it appends the literal redirect to the
 * signed list and also sends caps=redirect.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

internal open class BaseCreateGuestUserRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo,
) : SocialUserInfoRequest(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType = LoginType.GUEST

    override fun createPayload(): HashMap<String, Any?> {
        val gameInfo = gameInfo()
        val gameId = gameInfo.gameId ?: ""

        // Read once so that the signed timestamp and the sent timestamp agree.
        val timeStamp = timestamp()
        val isFeatureRedirect = isRedirectEnabled()
        // Missing ids become empty strings, so the signed list and the sent fields hold identical
        // values.
        val listSig = arrayOf(gameId, gameConfig().deviceId ?: "", timeStamp)
        val sig = SignatureHelper.sign(
            data = if (isFeatureRedirect) (listSig + "redirect") else listSig
        )

        val params = HashMap<String, Any?>()
        params["deviceID"] = gameConfig().deviceId ?: ""
        params["timestamp"] = timeStamp
        params["sig"] = sig
        params["gameID"] = gameId

        params["lang"] = gameConfig().lang
        params["country"] = gameConfig().ipInfo?.countryCode
        params["ver"] = SignatureHelper.requestVersion(
            apiVersion = "1.2.3",
        )
        if (isFeatureRedirect) {
            params["caps"] = "redirect"
        }
        return params
    }

}
