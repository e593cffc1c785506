package vng.com.sdk.internal.core.data.models

/**
 * The content of an app inbox message; data is the provider's own content object.
 */
open class InboxContent<T>(val data: T)
