package vng.com.sdk.internal.core.data.models

/**
 * The IronSource app key the SDK initialises IronSource with.
 */
class IronSourceInfo(val appKey: String)
