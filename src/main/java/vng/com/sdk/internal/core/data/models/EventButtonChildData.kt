package vng.com.sdk.internal.core.data.models

/**
 * One entry of the event button: its images, place, link and name.
 */
data class EventButtonChildData(
    val image: String?,
    val imageRedDot: String?,
    val index: Int,
    val link: String?,
    val name: String?,
    val show: Boolean,
    val staticVersion: Int?,
    val timestamp: Int?
)
