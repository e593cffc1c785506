/*
 * Holds the payment job that PaymentFragment runs. initState reads the action and its inputs from
 * the saved state. run performs the action through PaymentManager and reports one receiver key
 * with its payload. Inputs missing from the arguments stay null or empty. run must come after
 * initState, because before it action is null and nothing is reported.
 */
package vng.com.sdk.internal.core.ui.fragments.payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.broadcastReceiver.PaymentReceiver
import vng.com.sdk.internal.core.broadcastReceiver.VerifyRewardReceiver
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * PaymentFragment's job: the action ("payment_action") and what it works on ("payment_info",
 * "reward_info", "items_product_list"), done through the PaymentManager.
 */
class PaymentViewModel @Inject internal constructor(
    private val paymentManager: PaymentManager,
) : BaseViewModel() {

    /**
     * Null when "payment_action" is missing; PaymentFragment checks for that before calling run.
     */
    var action: PaymentAction? = null
        private set

    private var paymentInfo: PaymentInfo? = null
    private var rewardInfo: RewardInfo? = null
    private var items: List<String> = emptyList()

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        action = savedStateHandle.get<PaymentAction>("payment_action")
        paymentInfo = savedStateHandle.get<PaymentInfo>("payment_info")
        rewardInfo = savedStateHandle.get<RewardInfo>("reward_info")
        // A missing product list becomes an empty list rather than null.
        items = savedStateHandle.get<ArrayList<String>>("items_product_list").orEmpty()
    }

    /**
     * Runs the action and hands onResult the receiver key to answer on and the payload data
     * that receiver reads (PaymentReceiver, CheckRewardReceiver, VerifyRewardReceiver,
     * ProductListReceiver).
     */
    fun run(onResult: (key: String, data: Any) -> Unit) {
        // The PaymentManager call runs inside the coroutine, so onResult fires only after it
        // returns. If viewModelScope is cancelled first, onResult is never called.
        viewModelScope.launch {
            when (action) {
                // Without payment info the manager is not called, and the "payment" receiver gets
                // a Fail with a fixed message.
                PaymentAction.PAY -> onResult("payment", paymentInfo?.let { paymentManager.pay(it) }
                    ?: PaymentReceiver.Result.Fail("No payment info"))
                PaymentAction.CHECK_ITEM_REWARD -> onResult("check_item_reward", paymentManager.checkHasReward())
                // Without reward info, the answer is a non-retry failure, so the receiver is not
                // asked to try again.
                PaymentAction.VERIFY_REWARD -> onResult("verify_reward", rewardInfo?.let { paymentManager.verifyReward(it) }
                    ?: VerifyRewardReceiver.Result.FailNonRetry("No reward info"))
                PaymentAction.GET_PRODUCT_LIST -> onResult("get_product_list", paymentManager.getProductList(items))
                // A null action reports nothing, and the caller's onResult is never invoked.
                null -> Unit
            }
        }
    }
}
