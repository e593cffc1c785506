package vng.com.sdk.core.data.models

/**
 * Who opens the support center. Same fields as CustomerSupportInfo; the channel is loginChannel
 * here.
 */
class VGSDKSupportInfo {
    var userId: String? = null
    var loginChannel: String? = null
    var roleName: String? = null
    var level: String? = null
    var serverId: String? = null
    var guild: String? = null
    var content: String? = null
}
