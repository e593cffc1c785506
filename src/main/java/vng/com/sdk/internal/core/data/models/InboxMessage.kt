package vng.com.sdk.internal.core.data.models

/**
 * An app inbox message as the inbox provider gives it; data is the provider's own message object.
 */
open class InboxMessage<T>(val data: T)
