package vng.com.sdk.internal.core.helper

/**
 * Receives one config value from observeValue.
 */
class DataCallback<T>(val onSuccess: (T) -> Unit)
