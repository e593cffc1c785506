package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.SocialListener

/**
 * Base of the social receivers (profile, friends, invite, share). Payload data: a
 * SocialReceiver.Result: Success with the call's result, Fail with the message, or Cancel.
 */
abstract class SocialReceiver(key: String) : AppEventReceiver(key) {

    sealed class Result {
        data class Success(val result: Any?) : Result()
        data class Fail(val message: String?) : Result()
        object Cancel : Result()
    }

    private var listener: SocialListener<Any?>? = null

    /**
     * Each subclass takes the listener of its own result type; the sender puts that type in
     * Success.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun hold(listener: SocialListener<*>) {
        this.listener = listener as SocialListener<Any?>
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        when (val result = payload.data) {
            is Result.Success -> listener?.onSuccess(result.result)
            is Result.Fail -> listener?.onFail(result.message)
            Result.Cancel -> listener?.onCancel()
            else -> return false
        }
        return true
    }
}
