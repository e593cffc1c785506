package vng.com.sdk.internal.core

import com.clevertap.android.sdk.CleverTapAPI
import vng.com.sdk.core.data.models.VGSDKGameContext

/**
 * The CleverTap client the app inbox shows the player's messages with, told the role played.
 */
internal object TcInstance {

    /**
     * Null until a game context has reached CleverTap.
     */
    @Volatile
    var client: CleverTapAPI? = null
        private set

    /**
     * Tells the CleverTap instance of the account (accountId) the role now played, so the inbox
     * shows that role's messages; without such an instance nothing changes.
     */
    fun setGameContext(gameContext: VGSDKGameContext, accountId: String, sdk: SdkCore) {
        val instance = CleverTapAPI.getGlobalInstance(sdk.contextSDK, accountId) ?: return
        instance.pushProfile(mapOf("role_id" to gameContext.roleId, "server_id" to gameContext.serverId))
        client = instance
    }
}
