package vng.com.sdk.internal.core

import android.net.Uri
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.data.models.VGSDKSupportInfo

/**
 * The support pages are pages of the login server, for the game and the player: each link names
 * the game, the player (the info's, else the signed-in user's) and what the info gives. With no
 * player the link is empty, which the callers answer as an error.
 */
private fun supportLink(page: String, userId: String?, vararg params: Pair<String, String?>): String {
    val sdk = SdkCore.instance
    val user = userId?.takeIf { it.isNotBlank() } ?: sdk.getUserInfo()?.userId ?: return ""
    val builder = Uri.parse(sdk.gameInfo.baseUrls.login + page).buildUpon()
        .appendQueryParameter("game_id", sdk.gameInfo.gameId.orEmpty())
        .appendQueryParameter("user_id", user)
    for ((key, value) in params) {
        if (value != null) builder.appendQueryParameter(key, value)
    }
    return builder.build().toString()
}

internal fun CustomerSupportInfo.getLink(callback: (String) -> Unit) {
    callback(
        supportLink(
            "support", userId, "login_type" to loginType, "role_name" to roleName, "level" to level,
            "server_id" to serverId, "guild" to guild, "content" to content
        )
    )
}

internal fun VGSDKSupportInfo.getLink(callback: (String) -> Unit) {
    callback(
        supportLink(
            "support/center", userId, "login_channel" to loginChannel, "role_name" to roleName,
            "level" to level, "server_id" to serverId, "guild" to guild, "content" to content
        )
    )
}

internal fun UserNotificationInfo.getLink(callback: (String) -> Unit) {
    callback(supportLink("notifications", null))
}
