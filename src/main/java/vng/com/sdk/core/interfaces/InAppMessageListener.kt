package vng.com.sdk.core.interfaces

/**
 * onFinish when an in-app message ends: isShow true when it was shown to its end, false when it
 * was torn down and may be shown again.
 */
interface InAppMessageListener {
    fun onFinish(isShow: Boolean)
}
