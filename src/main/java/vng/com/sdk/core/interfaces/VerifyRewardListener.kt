package vng.com.sdk.core.interfaces

/**
 * A failure is either final (onFinishFailNonRetry) or worth another try (onFinishFailToRetry).
 */
interface VerifyRewardListener {
    fun onFinishSuccess(msg: String?)
    fun onFinishFailNonRetry(msg: String?)
    fun onFinishFailToRetry(msg: String?)
}
