package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.CheckHasRewardListener

/**
 * Whether a reward waits to be verified ("check_item_reward"). Payload data: a
 * CheckRewardReceiver.Result: Success with hasReward, or Error with the message.
 */
class CheckRewardReceiver(key: String) : AppEventReceiver(key) {

    sealed class Result {
        data class Success(val hasReward: Boolean) : Result()
        data class Error(val message: String?) : Result()
    }

    private var listener: CheckHasRewardListener? = null

    fun setListener(listener: CheckHasRewardListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        when (val result = payload.data) {
            is Result.Success -> listener?.onSuccess(result.hasReward)
            is Result.Error -> listener?.onError(result.message)
            else -> return false
        }
        return true
    }
}
