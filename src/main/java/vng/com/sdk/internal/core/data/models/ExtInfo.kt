package vng.com.sdk.internal.core.data.models

/**
 * The server's answer to an update of the user's extra info.
 */
data class ExtInfo(val rc: Int, val returnMessage: String?)
