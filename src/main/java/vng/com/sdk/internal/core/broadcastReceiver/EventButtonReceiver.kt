package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.internal.core.data.models.EventButtonData

/**
 * The event button's settings ("event_button"). Payload data: the EventButtonData fetched for
 * the button, handed to onData once.
 */
class EventButtonReceiver(
    key: String,
    private val onData: (EventButtonData) -> Unit
) : AppEventReceiver(key) {

    override fun onReceive(payload: BroadcastPayload): Boolean {
        val data = payload.data as? EventButtonData ?: return false
        onData(data)
        return true
    }
}
