package vng.com.sdk.core.data.models

/**
 * The role the player is on. Equal contexts mean the same role on the same server.
 */
data class VGSDKGameContext(
    val roleId: String? = null,
    val serverId: String? = null,
)
