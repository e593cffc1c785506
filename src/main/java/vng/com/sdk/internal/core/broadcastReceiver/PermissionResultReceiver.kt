package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.helper.ConfigHolder

/**
 * The permission screen's answer ("permissions_result"). Payload data: a PermissionRequestStatus
 * (Granted, or Denied with a code and a message), handed to the callback once.
 */
class PermissionResultReceiver(
    key: String,
    gameConfig: ConfigHolder<GameConfig>
) : AppEventReceiver(key) {

    private var callback: ((PermissionRequestStatus) -> Unit)? = null

    fun setCallback(callback: (PermissionRequestStatus) -> Unit) {
        this.callback = callback
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        val status = payload.data as? PermissionRequestStatus ?: return false
        callback?.invoke(status)
        return true
    }
}
