package vng.com.sdk.internal.core.data.models

/**
 * The event button the server configures: its entries, whether it can be dragged, its notice,
 * red dot, visibility and size.
 */
data class EventButtonData(
    val children: List<EventButtonChildData>,
    val isMove: Boolean,
    val notify: String?,
    val redDot: Boolean,
    val show: Boolean,
    val size: Int
)
