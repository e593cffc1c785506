package vng.com.sdk.internal.core.data.entities

/**
 * What a stored log is: a policy acceptance (P13), Apollo events or PASS logs.
 */
internal enum class LogType {
    P13, APOLLO, PASS
}
