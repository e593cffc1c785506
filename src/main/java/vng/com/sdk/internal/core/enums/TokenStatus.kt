package vng.com.sdk.internal.core.enums

/**
 * State of a push token: the one in use is ACTIVE, one it replaced is EXPIRED.
 */
enum class TokenStatus {
    ACTIVE,
    EXPIRED
}
