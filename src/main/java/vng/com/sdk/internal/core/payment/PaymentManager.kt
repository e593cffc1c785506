package vng.com.sdk.internal.core.payment

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.internal.core.broadcastReceiver.CheckRewardReceiver
import vng.com.sdk.internal.core.broadcastReceiver.PaymentReceiver
import vng.com.sdk.internal.core.broadcastReceiver.VerifyRewardReceiver
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.data.remote.executors.CreateOrderExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.RewardRegistrationExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.VerifyReceiptInfoExecutorImpl
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.CreateOrderUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.RewardRegistrationUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.VerifyReceiptInfoUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateOrderUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.RewardRegistrationUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.VerifyReceiptInfoUseCaseParam
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.buildPaymentParams
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.signParams
import vng.com.sdk.internal.core.payment.interfaces.PaymentProvider
import vng.com.sdk.internal.core.payment.models.StackReceiptInfo
import vng.com.sdk.internal.core.payment.models.VerifyingPurchaseException

/**
 * The SDK's in-app payment on Google Play: a purchase is made on an order of the payment server,
 * whose receipt the server then verifies before the purchase is consumed. Receipts the server
 * could not be reached for wait in [StackReceiptInfo] for a reward check and verification.
 * Purchases the store still holds (an earlier run that ended before they were settled) are
 * settled at [init] and whenever the app comes back to the foreground.
 */
internal class PaymentManager @Inject constructor(
    @SdkApplicationContext context: Context,
    private val gameInfo: GameInfo,
    private val gameConfig: ConfigHolder<GameConfig>,
    private val userConfig: ConfigHolder<UserConfig>,
    private val activityHelper: ActivityHelper
) : DefaultLifecycleObserver {

    private val stackReceiptInfo = StackReceiptInfo(context)

    private val provider: PaymentProvider = GooglePlayPaymentProvider(stackReceiptInfo, context, activityHelper)

    private val createOrderUseCase = CreateOrderUseCaseImpl(CreateOrderExecutorImpl())

    private val verifyReceiptUseCase = VerifyReceiptInfoUseCaseImpl(VerifyReceiptInfoExecutorImpl())

    private val rewardRegistrationUseCase = RewardRegistrationUseCaseImpl(RewardRegistrationExecutorImpl())

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * One settlement at a time, so a purchase is never verified twice at once.
     */
    private val settleMutex = Mutex()

    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Connects the store and settles the purchases it holds.
     */
    fun init() {
        scope.launch { settleHeldPurchases() }
    }

    override fun onStart(owner: LifecycleOwner) {
        scope.launch { settleHeldPurchases() }
    }

    /**
     * Buys the item of paymentInfo for the signed-in player, in the current activity.
     */
    suspend fun pay(paymentInfo: PaymentInfo): PaymentReceiver.Result {
        if (activityHelper.getCurrentActivity() == null) {
            return PaymentReceiver.Result.Fail("No activity to show the store in")
        }
        return try {
            val productDetails = provider.checkItemInStore(paymentInfo).await()
            val order = createOrderUseCase.execute(CreateOrderUseCaseParam(gameInfo, orderParams(paymentInfo))).first()
            if (order !is Resource.Success) return PaymentReceiver.Result.Fail(order.errorMessage())
            val purchase = provider.purchaseWithDetails(productDetails, paymentInfo, order.data).await()
            settle(purchase, paymentInfo)
        } catch (e: VerifyingPurchaseException) {
            // The buyer holds the item by a purchase not settled yet: settle that one.
            settle(e.purchase, paymentInfo)
        } catch (e: Exception) {
            if (e.message == CANCEL_MESSAGE) PaymentReceiver.Result.Cancel else PaymentReceiver.Result.Fail(e.message)
        }
    }

    /**
     * Whether a receipt waits to be verified.
     */
    fun checkHasReward(): CheckRewardReceiver.Result =
        CheckRewardReceiver.Result.Success(stackReceiptInfo.receipts(StackReceiptInfo.PENDING_KEY).isNotEmpty())

    /**
     * Has the server register the reward of every waiting receipt for the player and role of
     * rewardInfo, answering the server's message. A refused receipt is dropped; one the server
     * could not be reached for waits for the next try.
     */
    suspend fun verifyReward(rewardInfo: RewardInfo): VerifyRewardReceiver.Result = settleMutex.withLock {
        val receipts = stackReceiptInfo.receipts(StackReceiptInfo.PENDING_KEY)
        if (receipts.isEmpty()) return@withLock VerifyRewardReceiver.Result.FailNonRetry("No reward to verify")
        var refused: String? = null
        var unreached: String? = null
        var message: String? = null
        for (receipt in receipts) {
            receipt["userID"] = rewardInfo.userID
            receipt["roleID"] = rewardInfo.roleID
            receipt["serverID"] = rewardInfo.serverID
            receipt["appTransID"] = rewardInfo.appTransID
            receipt["addInfo"] = rewardInfo.addInfo
            when (val registered = rewardRegistrationUseCase.execute(RewardRegistrationUseCaseParam(gameInfo, receipt)).first()) {
                is Resource.Success -> {
                    stackReceiptInfo.removeReceipt(receipt)
                    consume(receipt)
                    message = registered.data
                }
                is Resource.ErrorResult -> {
                    stackReceiptInfo.removeReceipt(receipt)
                    refused = registered.errorMessage()
                }
                else -> unreached = registered.errorMessage()
            }
        }
        when {
            unreached != null -> VerifyRewardReceiver.Result.FailToRetry(unreached)
            refused != null -> VerifyRewardReceiver.Result.FailNonRetry(refused)
            else -> VerifyRewardReceiver.Result.Success(message)
        }
    }

    /**
     * The store's products among items; none when the store cannot be reached.
     */
    suspend fun getProductList(items: List<String>): List<SkuDetails> = try {
        provider.querySkuDetails(items).await()
    } catch (e: Exception) {
        SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Product list failed: ${e.message}", e)
        emptyList()
    }

    private suspend fun settleHeldPurchases() {
        val purchases = try {
            provider.queryPurchases().await()
        } catch (e: Exception) {
            SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Held purchases not read: ${e.message}", e)
            return
        }
        purchases.filter { it.purchaseState == PurchaseState.PURCHASED }.forEach { settle(it, null) }
    }

    /**
     * Verifies each product's receipt of purchase, then consumes it. A refused receipt fails the
     * payment; one the server could not be reached for waits as pending, and the payment is
     * processing.
     */
    private suspend fun settle(purchase: Purchase, paymentInfo: PaymentInfo?): PaymentReceiver.Result = settleMutex.withLock {
        var result: PaymentReceiver.Result = PaymentReceiver.Result.Success
        for (receipt in purchase.buildPaymentParams(paymentInfo, gameInfo, gameConfig.awaitValue())) {
            stackReceiptInfo.saveReceipt(StackReceiptInfo.VERIFY_KEY, receipt)
            when (val verified = verifyReceiptUseCase.execute(VerifyReceiptInfoUseCaseParam(gameInfo, receipt)).first()) {
                is Resource.Success -> {
                    stackReceiptInfo.removeReceipt(receipt)
                    consume(receipt)
                }
                is Resource.ErrorResult -> {
                    stackReceiptInfo.removeReceipt(receipt)
                    result = PaymentReceiver.Result.Fail(verified.errorMessage())
                }
                else -> {
                    stackReceiptInfo.saveReceipt(StackReceiptInfo.PENDING_KEY, receipt)
                    if (result == PaymentReceiver.Result.Success) result = PaymentReceiver.Result.Processing
                }
            }
        }
        result
    }

    private suspend fun consume(receipt: HashMap<String, Any?>) {
        val purchaseToken = receipt["purchaseToken"] as? String ?: return
        try {
            provider.consumePurchase(receipt["productID"] as? String, purchaseToken).await()
        } catch (e: Exception) {
            SdkLogger.warn(SdkLogger.LogTag.taskTransaction(), "Verified purchase not consumed: ${e.message}")
        }
    }

    /**
     * The order's params, signed as the receipts are.
     */
    private suspend fun orderParams(paymentInfo: PaymentInfo): HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>(
            "userID" to paymentInfo.userID.ifEmpty { userConfig.awaitValue().userInfo?.userId },
            "appTransID" to paymentInfo.appTransID,
            "roleID" to paymentInfo.roleID,
            "serverID" to paymentInfo.serverID,
            "productID" to paymentInfo.itemID,
            "addInfo" to paymentInfo.addInfo,
            "clientKey" to (paymentInfo.clientKey?.takeIf { it.isNotBlank() } ?: gameInfo.payment?.clientKey),
            "ts" to currentTimestamp()
        )
        params["sig"] = params.signParams(paymentInfo, gameInfo)
        return params
    }

    private fun Resource<*>.errorMessage(): String? = when (this) {
        is Resource.ErrorResult -> error.message ?: error.toMessage()
        is Resource.NetworkErrorResult -> error.toMessage()
        is Resource.TimeoutResult -> error.toMessage()
        else -> ErrorDetail(errorCode = ErrorCode.NETWORK_ERROR_CODE).toMessage()
    }

    companion object {
        /**
         * What the provider fails a purchase with when the buyer cancels it.
         */
        private val CANCEL_MESSAGE = ErrorDetail(errorCode = ErrorCode.PAYMENT_CANCEL_CODE).toMessage()
    }
}
