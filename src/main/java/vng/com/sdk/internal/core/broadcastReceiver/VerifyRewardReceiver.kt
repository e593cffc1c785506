/*
 * Maps each Result subtype to the VerifyRewardListener hook of the same name, passing its message
 * along. onReceive returns true whenever the data was a Result, listener set or not, and false
 * otherwise.
 */
package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.VerifyRewardListener

/**
 * A reward verification's end ("verify_reward"). Payload data: a VerifyRewardReceiver.Result:
 * Success, FailNonRetry or FailToRetry, each with the message.
 */
class VerifyRewardReceiver(key: String) : AppEventReceiver(key) {

    /**
     * Sealed, so these three subtypes are the only cases; any other data, null included, takes the
     * else branch.
     */
    sealed class Result {
        data class Success(val message: String?) : Result()
        data class FailNonRetry(val message: String?) : Result()
        data class FailToRetry(val message: String?) : Result()
    }

    private var listener: VerifyRewardListener? = null

    /**
     * Replaces any earlier listener; until it is called, results are consumed with no callback.
     */
    fun setListener(listener: VerifyRewardListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        when (val result = payload.data) {
            is Result.Success -> listener?.onFinishSuccess(result.message)
            is Result.FailNonRetry -> listener?.onFinishFailNonRetry(result.message)
            is Result.FailToRetry -> listener?.onFinishFailToRetry(result.message)
            else -> return false
        }
        return true
    }
}
