package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.SocialListener

/**
 * A friend invitation ("invite_friends"). Payload data: a SocialReceiver.Result; Success holds
 * the List of invited ids (String).
 */
class InviteFriendsReceiver(key: String) : SocialReceiver(key) {
    fun setListener(listener: SocialListener<List<String>>) = hold(listener)
}
