package vng.com.sdk.core.interfaces

/**
 * onSuccess when every permission asked for is granted; otherwise onFailed with a code and a
 * message that may be null.
 */
interface RequestPermissionListener {
    fun onSuccess()
    fun onFailed(errorCode: Int, message: String?)
}
