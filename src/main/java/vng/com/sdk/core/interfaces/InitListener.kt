package vng.com.sdk.core.interfaces

/**
 * Result of initializing the SDK with its permissions: onComplete, or onFail with a code and a
 * message.
 */
interface InitListener {
    fun onComplete()
    fun onFail(code: Int, message: String)
}
