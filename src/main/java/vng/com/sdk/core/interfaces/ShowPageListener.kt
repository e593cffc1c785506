package vng.com.sdk.core.interfaces

/**
 * onComplete when the page is closed; onError when it fails, with an error that may be null.
 */
interface ShowPageListener {
    fun onComplete()
    fun onError(error: Error?)
}
