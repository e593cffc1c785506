package vng.com.sdk.internal.core.helper

/**
 * Receives config values from updateConfig and observeConfig.
 */
class ConfigCallbacks<T>(val onSuccess: (T) -> Unit)
