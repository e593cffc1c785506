package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * Tracking requests kept in the config store by earlier SDK versions: accept-policy (P13)
 * requests, and PASS logs grouped by key. Use cases move them into the log database once.
 */
data class TrackingConfig(
    @SerializedName("p13Requests")
    val p13Requests: List<TrackedRequest> = emptyList(),
    @SerializedName("logMap")
    val logMap: Map<String, List<TrackedRequest>> = emptyMap()
) {
    /**
     * One stored request, by its parameters.
     */
    data class TrackedRequest(
        @SerializedName("params")
        val params: HashMap<String, Any> = HashMap()
    )
}
