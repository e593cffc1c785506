package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.data.models.VGSDKError
import vng.com.sdk.core.interfaces.VGSDKSupportCenterListener

/**
 * The support portal ("cs_portal_callback"). Payload data: a Map for each action the portal
 * reports (onAction, and it keeps listening), none when the portal closed (onClosed), or a
 * VGSDKError (onError).
 */
class SupportPortalReceiver(key: String) : AppEventReceiver(key) {

    private var listener: VGSDKSupportCenterListener? = null

    fun setListener(listener: VGSDKSupportCenterListener) {
        this.listener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(payload: BroadcastPayload): Boolean {
        when (val data = payload.data) {
            is Map<*, *> -> {
                listener?.onAction(data as Map<String, Any>)
                return false
            }
            null -> listener?.onClosed()
            is VGSDKError -> listener?.onError(data)
            else -> return false
        }
        return true
    }
}
