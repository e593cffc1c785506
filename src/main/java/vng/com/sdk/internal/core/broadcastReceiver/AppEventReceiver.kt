package vng.com.sdk.internal.core.broadcastReceiver

/**
 * A receiver of the payloads sent under key through BroadcastHelper. onReceive runs on the main
 * thread and returns true once the receiver has had its last result, which unregisters it; a
 * payload it does not understand returns false and leaves it waiting.
 */
abstract class AppEventReceiver(val key: String) {
    abstract fun onReceive(payload: BroadcastPayload): Boolean
}
