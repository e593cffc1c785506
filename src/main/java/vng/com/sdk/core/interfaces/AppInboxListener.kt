package vng.com.sdk.core.interfaces

/**
 * onComplete when the app inbox is closed.
 */
interface AppInboxListener {
    fun onComplete()
}
