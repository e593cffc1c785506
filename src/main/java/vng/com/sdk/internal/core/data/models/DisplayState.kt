package vng.com.sdk.internal.core.data.models

/**
 * What the SDK shows over the game: nothing, the app inbox, or an in-app message.
 */
enum class DisplayState {
    IDLE,
    SHOWING_APP_INBOX,
    SHOWING_IN_APP_MESSAGE
}
