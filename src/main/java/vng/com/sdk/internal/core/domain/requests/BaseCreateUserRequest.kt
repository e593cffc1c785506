/*
 * Builds the social-login payload for the account in SocialUserInfo by signing the game id, social
 * user id, token and timestamp. Zalo logins sign a list that also includes the app id, and they
 * never take the redirect suffix or the caps field. Every other type appends redirect to the
 * signed list when the feature is on. The token is sent twice, as oauthCode and as token.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

internal open class BaseCreateUserRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo,
) : SocialUserInfoRequest(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType {
        return getSocialUserInfo().loginType
    }

    override fun createPayload(): HashMap<String, Any?> {
        val token = getSocialUserInfo().userToken ?: ""
        val gameId = gameInfo().gameId ?: ""
        val userID = getSocialUserInfo().userID ?: ""
        // The app id comes from the game's social config for this login type. With no matching
        // config it is an empty string, which still goes into the Zalo signature.
        val appId = gameInfo().getSocial(SocialType.createFromLoginType(getSocialUserInfo().loginType))?.appId ?: ""
        val timeStamp = timestamp()
        val isFeatureRedirect = isRedirectEnabled()
        val sig =
            when (getSocialUserInfo().loginType) {
                LoginType.ZALO -> SignatureHelper.sign(
                    data = arrayOf(
                        gameId,
                        userID,
                        token,
                        appId,
                        timeStamp,
                    )
                )

                else -> {
                    val listSig = arrayOf(
                        gameId,
                        userID,
                        token,
                        timeStamp,

                        )

                    SignatureHelper.sign(
                        data = if (isFeatureRedirect) (listSig + "redirect") else listSig
                    )
                }
            }

        val params = HashMap<String, Any?>()
        // Unlike the signed fields, the device id is sent as it is, so it may be null.
        params["deviceID"] = gameConfig().deviceId
        params["timestamp"] = timeStamp
        params["sig"] = sig
        params["gameID"] = gameId
        params["appID"] = appId
        params["socialID"] = userID

        params["oauthCode"] = token
        params["token"] = token
        params["lang"] = gameConfig().lang
        params["country"] = gameConfig().ipInfo?.countryCode
        params["country_login"] = gameConfig().ipInfo?.countryCode
        params["ver"] = SignatureHelper.requestVersion(
            apiVersion = "1.2.3",
        )
        // Keeps caps in step with the signature, since Zalo never signed the redirect suffix.
        if (getSocialUserInfo().loginType != LoginType.ZALO) {
            if (isFeatureRedirect) {
                params["caps"] = "redirect"
            }
        }
        return params
    }

}
