package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * Boot setting for the playing-time ping: whether it runs, and every how many seconds.
 */
data class PingPlayingTime(
    @SerializedName("active")
    val isActive: Boolean = false,
    @SerializedName("interval")
    val interval: Int = 0
) {
    fun getIntervalSeconds(): Int = interval
}
