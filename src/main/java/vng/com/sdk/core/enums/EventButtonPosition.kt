package vng.com.sdk.core.enums

/**
 * The corner of the screen the game asks the event button to start in.
 */
enum class EventButtonPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
