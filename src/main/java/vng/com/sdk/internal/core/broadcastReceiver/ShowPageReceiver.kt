package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.ShowPageListener

/**
 * A web page's end ("show_page"). Payload data: none when the page closed (onComplete), or the
 * Error it failed with (onError).
 */
class ShowPageReceiver(key: String) : AppEventReceiver(key) {

    private var listener: ShowPageListener? = null

    fun setListener(listener: ShowPageListener?) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        when (val data = payload.data) {
            null -> listener?.onComplete()
            is Error -> listener?.onError(data)
            else -> return false
        }
        return true
    }
}
