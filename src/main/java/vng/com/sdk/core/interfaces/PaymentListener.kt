package vng.com.sdk.core.interfaces

/**
 * Exactly one of the four outcomes per purchase. onProcessing means the store has not settled
 * the payment yet.
 */
interface PaymentListener {
    fun onSuccess()
    fun onFail(msg: String?)
    fun onCancel()
    fun onProcessing()
}
