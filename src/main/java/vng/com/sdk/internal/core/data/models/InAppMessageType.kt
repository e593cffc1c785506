package vng.com.sdk.internal.core.data.models

/**
 * Layouts an in-app message can take. The constant name is also its wire form, in JSON and in
 * parcels.
 */
enum class InAppMessageType {
    NATIVE_HEADER,
    NATIVE_HALF_MODAL,
    NATIVE_FULL_MODAL,
    H5_FULL_SCREEN,
    H5_BANNER
}
