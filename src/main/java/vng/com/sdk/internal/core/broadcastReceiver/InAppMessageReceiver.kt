package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.InAppMessageListener

/**
 * An in-app message's end ("show_in_app_message"). Payload: isShow, true when the message was
 * shown to its end, false when it was torn down and may be shown again; handed to onFinish.
 */
class InAppMessageReceiver(key: String) : AppEventReceiver(key) {

    private var listener: InAppMessageListener? = null

    fun setListener(listener: InAppMessageListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        listener?.onFinish(payload.isShow)
        return true
    }
}
