package vng.com.sdk.internal.core.helper

/**
 * Whether the SDK has finished starting in this process.
 */
object SdkInitHelper {

    @Volatile
    var isInitialized = false
        private set

    /**
     * Called once the SDK's start-up work is done.
     */
    fun onSdkInitialized() {
        isInitialized = true
    }
}
