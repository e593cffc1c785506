package vng.com.sdk.internal.core.broadcastReceiver

import android.content.Context
import android.os.Handler

/**
 * The SDK's in-process result channel. A screen or an ad listener sends a BroadcastPayload under
 * a key, and each receiver registered for that key gets it on the main thread; nothing leaves
 * the process. A receiver leaves by itself after its last result (AppEventReceiver.onReceive),
 * and unregister drops them all. One instance per process.
 */
class BroadcastHelper private constructor(private val mainHandler: Handler) {

    private val receivers = HashMap<String, MutableList<AppEventReceiver>>()

    /**
     * Registering the same receiver again keeps its one registration.
     */
    fun register(receiver: AppEventReceiver) {
        synchronized(receivers) {
            val registered = receivers.getOrPut(receiver.key) { mutableListOf() }
            if (receiver !in registered) {
                registered.add(receiver)
            }
        }
    }

    fun unregister() {
        synchronized(receivers) {
            receivers.clear()
        }
    }

    /**
     * Returns at once. The payload goes, on the main thread and in registration order, to the
     * receivers registered for key when it was sent; one that has left by then is skipped. With
     * no receiver the payload is dropped.
     */
    fun sendBroadcast(payload: BroadcastPayload, key: String) {
        val targets = synchronized(receivers) { receivers[key]?.toList() } ?: return
        mainHandler.post {
            for (receiver in targets) {
                if (isRegistered(receiver) && receiver.onReceive(payload)) {
                    remove(receiver)
                }
            }
        }
    }

    private fun isRegistered(receiver: AppEventReceiver): Boolean =
        synchronized(receivers) { receivers[receiver.key]?.contains(receiver) == true }

    private fun remove(receiver: AppEventReceiver) {
        synchronized(receivers) {
            val registered = receivers[receiver.key] ?: return
            registered.remove(receiver)
            if (registered.isEmpty()) {
                receivers.remove(receiver.key)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: BroadcastHelper? = null

        /**
         * Any context will do: only its main looper is read, and the context is not kept.
         */
        @JvmStatic
        fun getInstance(application: Context): BroadcastHelper =
            instance ?: synchronized(this) {
                instance ?: BroadcastHelper(Handler(application.mainLooper)).also { instance = it }
            }
    }
}
