package vng.com.sdk.internal.core.data.entities

/**
 * Where a stored log stands: waiting to be sent, being sent, or sent.
 */
internal enum class LogStatus {
    PENDING, REQUESTING, COMPLETED
}
