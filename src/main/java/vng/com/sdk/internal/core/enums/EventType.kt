package vng.com.sdk.internal.core.enums

/**
 * Kind of a notification event, with the event name it is tracked under. NON_TRACK events are
 * never sent.
 */
enum class EventType(val eventName: String) {
    TOKEN("notification_token"),
    PUSH("notification_push"),
    IN_APP("notification_in_app"),
    OUT_APP("notification_out_app"),
    NON_TRACK("notification_non_track")
}
