package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.AppInboxListener

/**
 * The app inbox's end ("show_app_inbox"). Payload: any; it means the inbox has closed, and each
 * listener gets onComplete.
 */
class ActionReceiver(key: String) : AppEventReceiver(key) {

    private val appInboxListeners = mutableListOf<AppInboxListener>()

    fun addAppInboxListener(listener: AppInboxListener) {
        appInboxListeners.add(listener)
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        appInboxListeners.forEach { it.onComplete() }
        return true
    }
}
