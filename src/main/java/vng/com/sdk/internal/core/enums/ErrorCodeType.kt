package vng.com.sdk.internal.core.enums

/**
 * Which of the SDK's servers an error came from, as each executor declares it.
 */
enum class ErrorCodeType {
    UNKNOWN,
    LOGIN_SERVER,
    PAYMENT_SERVER
}
