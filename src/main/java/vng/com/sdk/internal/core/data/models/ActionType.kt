package vng.com.sdk.internal.core.data.models

/**
 * What tapping an in-app message's button or image does with its value: open a page in the SDK
 * (URL, URL_INTERNAL) or in the browser (URL_EXTERNAL), hand a deep link to the game, or close
 * the message. The constant name is also its wire form.
 */
enum class ActionType {
    URL,
    URL_INTERNAL,
    URL_EXTERNAL,
    DEEP_LINK,
    DISMISS
}
