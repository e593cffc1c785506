package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.SocialListener

/**
 * A share's outcome ("share_photo"). Payload data: a SocialReceiver.Result; Success holds the
 * channel's share result, of the type the caller's listener takes.
 */
class EventBroadcastRequest(key: String) : SocialReceiver(key) {
    fun <T> setListener(listener: SocialListener<T>) = hold(listener)
}
