package vng.com.sdk.core.data.models

/**
 * Who asks for support: the player, the channel they signed in with, the role and its server,
 * and the question. Every field is optional.
 */
class CustomerSupportInfo {
    var userId: String? = null
    var loginType: String? = null
    var roleName: String? = null
    var level: String? = null
    var serverId: String? = null
    var guild: String? = null
    var content: String? = null
}
