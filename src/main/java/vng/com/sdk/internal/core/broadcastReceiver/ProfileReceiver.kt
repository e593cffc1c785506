package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.SocialListener

/**
 * The player's social profile ("get_profile"). Payload data: a SocialReceiver.Result; Success
 * holds a SocialUserInfo.
 */
class ProfileReceiver(key: String) : SocialReceiver(key) {
    fun setListener(listener: SocialListener<SocialUserInfo>) = hold(listener)
}
