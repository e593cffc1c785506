package vng.com.sdk.core.interfaces

/**
 * hasReward is true when a reward is waiting to be verified.
 */
interface CheckHasRewardListener {
    fun onSuccess(hasReward: Boolean)
    fun onError(error: String?)
}
