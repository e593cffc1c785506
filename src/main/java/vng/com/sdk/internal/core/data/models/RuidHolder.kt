package vng.com.sdk.internal.core.data.models

import java.util.UUID

/**
 * Run id ("ruid") of the game's resource loading. A start event sets the timestamp, which starts
 * a new run; the events of that run, its completion included, then report the same ruid.
 */
class RuidHolder {

    /**
     * Random per process, so two devices starting a run at the same moment get different ruids.
     */
    private val seed = UUID.randomUUID().toString()

    @Volatile
    private var timestamp: String? = null

    fun setTimestamp(timestamp: String) {
        this.timestamp = timestamp
    }

    /**
     * Empty until a run has started.
     */
    fun ruid(): String {
        val time = timestamp ?: return ""
        return UUID.nameUUIDFromBytes("$seed:$time".toByteArray()).toString()
    }
}
