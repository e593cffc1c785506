package vng.com.sdk.internal.core.broadcastReceiver

/**
 * What a broadcast carries: data, the result that the receiver of the key reads (each receiver
 * says which types it takes), and isShow, the in-app message flag: true when the message was
 * shown to its end, false when it was torn down and may be shown again.
 */
class BroadcastPayload(val data: Any? = null, val isShow: Boolean = false) {
    constructor(isShow: Boolean) : this(null, isShow)
}
