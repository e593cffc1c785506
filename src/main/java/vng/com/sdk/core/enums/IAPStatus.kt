package vng.com.sdk.core.enums

/**
 * How a store purchase ended.
 */
enum class IAPStatus {
    SUCCESS,
    FAILED,
    CANCELED
}
