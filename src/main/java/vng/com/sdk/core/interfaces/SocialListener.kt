package vng.com.sdk.core.interfaces

/**
 * One outcome per social call; T is what the call returns (a profile, a friend list, ...).
 */
interface SocialListener<T> {
    fun onSuccess(result: T)
    fun onFail(message: String?)
    fun onCancel()
}
