package vng.com.sdk.internal.core.enums

/**
 * Analytics events the SDK sends on its own, by group. Each event's name is its constant in
 * lower case.
 */
object AnalyticsEventGroup {

    /**
     * The game's resource loading: CDN download and resource extraction, each with a start and a
     * completion.
     */
    enum class AnalyticsEvent {
        SDK_RESOURCE_EXTRACT_START,
        SDK_RESOURCE_EXTRACT_COMPLETE,
        SDK_CDN_DOWNLOAD_START,
        SDK_CDN_DOWNLOAD_COMPLETE;

        fun eventName(): String = name.lowercase()
    }

    /**
     * The player's actions on the login screen, and the login screens shown.
     */
    enum class SdkEvent {
        SDK_CLICK_LOGIN_LANGUAGE,
        SDK_CLICK_LOGIN_SUPPORT,
        SDK_REGISTRATION,
        SDK_CHANNEL_SELECTION_SCREEN,
        SDK_QUICK_SELECTION_SCREEN,
        SDK_QUICK_ACCOUNT,
        SDK_QUICK_GUEST;

        fun eventName(): String = name.lowercase()
    }

    /**
     * Screens the SDK shows.
     */
    enum class Event {
        SDK_SHOW_LOGIN_FORM;

        fun eventName(): String = name.lowercase()
    }
}
