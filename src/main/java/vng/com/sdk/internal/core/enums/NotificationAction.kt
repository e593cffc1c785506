package vng.com.sdk.internal.core.enums

/**
 * What happened to a notification, or the player's notification permission (OPTINT when
 * notifications are allowed, OPTOUT when not). Each is tracked as its name in lower case.
 */
enum class NotificationAction {
    OPTINT,
    OPTOUT,
    RECEIVED,
    RECEIVED_FOREGROUND,
    IMPRESSION,
    CLICKED,
    IMG_CLICKED,
    OPEN,
    OPENAPP,
    READ,
    CLOSE,
    DISMISSED
}
