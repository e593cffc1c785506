package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.PaymentListener

/**
 * A purchase's outcome ("payment"). Payload data: a PaymentReceiver.Result: Success, Fail with
 * the message, Cancel, or Processing when the store has not settled the payment yet.
 */
class PaymentReceiver(key: String) : AppEventReceiver(key) {

    sealed class Result {
        object Success : Result()
        data class Fail(val message: String?) : Result()
        object Cancel : Result()
        object Processing : Result()
    }

    private var listener: PaymentListener? = null

    fun setListener(listener: PaymentListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        when (val result = payload.data) {
            Result.Success -> listener?.onSuccess()
            is Result.Fail -> listener?.onFail(result.message)
            Result.Cancel -> listener?.onCancel()
            Result.Processing -> listener?.onProcessing()
            else -> return false
        }
        return true
    }
}
