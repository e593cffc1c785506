package vng.com.sdk.core.interfaces

/**
 * onComplete when the support page is closed; onError when it cannot be opened, for example
 * without a signed-in user.
 */
interface CustomerSupportListener {
    fun onComplete()
    fun onError(error: Error?)
}
