/*
 * Builds the payload that updates an existing user from its UserInfo, and picks the signed fields
 * by login type. Apple signs the session id; Email signs the email and token; all other types sign
 * the token and app id. Each list ends with the timestamp and, when redirect is on, the literal
 * redirect, which is also sent as caps. Identifiers fall back to empty strings, except the app id,
 * which falls back to 1. The getters expose the constructor inputs.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

internal open class BaseUpdateUserRequest(
    gameInfo: GameInfo,
    private val gameConfig: GameConfig,
    private val userInfo: UserInfo,
    private val isOnlyRefreshToken: Boolean = false,
) : UserRequest(gameInfo) {

    override fun createPayload(): HashMap<String, Any?> {
        val gameId = gameInfo().gameId ?: ""
        val token = userInfo.oauthen ?: ""
        val userId = userInfo.userId ?: ""
        // For example, a login type with no matching social config signs and sends appID 1, not an
        // empty string.
        val appId = gameInfo().getSocial(SocialType.createFromLoginType(userInfo.loginType))?.appId ?: "1"
        val sessionId = userInfo.sessionId ?: ""
        val email = userInfo.emailInternal ?: ""

        // One timestamp feeds both the signature and the timestamp field.
        val timeStamp = timestamp()
        val isFeatureRedirect = isRedirectEnabled()
        val sig = when (userInfo.loginType) {
            LoginType.APPLE -> SignatureHelper.sign(
                data = run {
                    val list = arrayOf(
                        gameId,
                        userId,
                        sessionId,
                        timeStamp
                    )
                    if (isFeatureRedirect) {
                        list + "redirect"
                    } else {
                        list
                    }
                }
            )

            LoginType.EMAIL -> SignatureHelper.sign(
                data = run {
                    val list = arrayOf(
                        gameId,
                        userId,
                        email,
                        token,
                        timeStamp
                    )
                    if (isFeatureRedirect) {
                        list + "redirect"
                    } else {
                        list
                    }
                }
            )

            else -> SignatureHelper.sign(
                data = run {
                    val list = arrayOf(
                        gameId,
                        userId,
                        token,
                        appId,
                        timeStamp
                    )
                    if (isFeatureRedirect) {
                        list + "redirect"
                    } else {
                        list
                    }
                }
            )
        }

        // The map sends every field no matter which ones were signed, so Apple requests still
        // include the token and email.
        return HashMap<String, Any?>().apply {
            put("email", email)
            put("appID", appId)
            // The device id has no default and may be null.
            put("deviceID", gameConfig.deviceId)
            put("sessionID", sessionId)
            put("timestamp", timeStamp)
            put("sig", sig)
            put("gameID", gameId)
            put("userID", userId)

            put("oauthCode", token)
            put("token", token)
            put("lang", gameConfig.lang)
            put("country", gameConfig.ipInfo?.countryCode)
            put("country_login", gameConfig.ipInfo?.countryCode)
            put(
                "ver", SignatureHelper.requestVersion(
                    apiVersion = "1.2.3",
                )
            )

            if (isFeatureRedirect) {
                put("caps", "redirect")
            }
        }
    }

    fun getGameConfig(): GameConfig = gameConfig

    fun getUserInfo(): UserInfo = userInfo

    /**
     * Only stored here; this class builds the same payload whether the flag is true or false.
     */
    fun isOnlyRefreshToken(): Boolean = isOnlyRefreshToken

    fun getLoginType(): LoginType = userInfo.loginType
}
