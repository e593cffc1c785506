package vng.com.sdk.core.interfaces

/**
 * onComplete when the notifications page is closed; onError when it cannot be opened, for
 * example without a signed-in user.
 */
interface UserNotificationListener {
    fun onComplete()
    fun onError(error: Error?)
}
