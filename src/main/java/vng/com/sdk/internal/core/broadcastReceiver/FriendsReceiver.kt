package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.SocialListener

/**
 * The player's social friends ("get_friends"). Payload data: a SocialReceiver.Result; Success
 * holds a List of SocialUserInfo.
 */
class FriendsReceiver(key: String) : SocialReceiver(key) {
    fun setListener(listener: SocialListener<List<SocialUserInfo>>) = hold(listener)
}
