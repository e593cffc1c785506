package vng.com.sdk.core.data.models

/**
 * An error with a short machine code ("empty_url") and a readable message.
 */
data class VGSDKError(val code: String, val message: String)
