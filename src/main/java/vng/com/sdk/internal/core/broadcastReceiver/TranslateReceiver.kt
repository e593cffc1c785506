package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.TranslateListener

/**
 * A translation ("event_translate"). Payload data: the translated text (String), handed to
 * onComplete.
 */
class TranslateReceiver(key: String) : AppEventReceiver(key) {

    var translateListener: TranslateListener? = null

    override fun onReceive(payload: BroadcastPayload): Boolean {
        val output = payload.data as? String ?: return false
        translateListener?.onComplete(output)
        return true
    }
}
