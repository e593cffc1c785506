package vng.com.sdk.core.interfaces

/**
 * isHash is true when a reward is waiting to be verified.
 */
interface CheckHasRewardListener {
    fun onSuccess(isHash: Boolean)
    fun onError(error: String?)
}
