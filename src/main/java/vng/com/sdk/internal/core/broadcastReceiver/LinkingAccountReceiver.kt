package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.SecureAccountListener

/**
 * Account linking's end ("event_linking_account"): any payload closes it, handed to onClose.
 */
class LinkingAccountReceiver(key: String) : AppEventReceiver(key) {

    var secureAccountListener: SecureAccountListener? = null

    override fun onReceive(payload: BroadcastPayload): Boolean {
        secureAccountListener?.onClose()
        return true
    }
}
