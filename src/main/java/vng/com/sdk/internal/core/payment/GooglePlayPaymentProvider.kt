/*
 * Wraps the Google Play Billing client in Task-returning operations: connecting, querying
 * purchases and product details, launching the purchase flow, acknowledging and consuming. Every
 * operation first goes through connectBillingClient, which reuses a ready client or starts a
 * connection on an IO coroutine under a mutex. purchaseWithDetails stores the item data and the
 * caller's task source in pendingPurchase before launching the flow. The client's update listener,
 * handlePurchaseUpdate, then reads that entry, maps the response code to an error or acknowledges
 * the purchases, and completes and clears it. Open task sources and connection jobs are tracked so
 * release() can cancel them and end the connection.
 */
package vng.com.sdk.internal.core.payment

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.UnfetchedProduct
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.enums.IAPStatus
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.ErrorExtra
import vng.com.sdk.internal.core.enums.ErrorSource
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.isEmptyOrNull
import vng.com.sdk.internal.core.helper.extensions.isNotEmptyOrNull
import vng.com.sdk.internal.core.helper.extensions.orElse
import vng.com.sdk.internal.core.helper.extensions.reportError
import vng.com.sdk.internal.core.payment.interfaces.PaymentProvider
import vng.com.sdk.internal.core.payment.models.AcknowledgeException
import vng.com.sdk.internal.core.payment.models.StackReceiptInfo
import vng.com.sdk.internal.core.payment.models.VerifyingPurchaseException

// Google Play Billing implementation of the payment provider
internal class GooglePlayPaymentProvider constructor(
    private val stackReceiptInfo : StackReceiptInfo,
    context: Context,
    private val activityHelper: ActivityHelper
) : PaymentProvider() {

    /**
     * Built once per provider. Pending purchases are enabled for one-time products, the service
     * reconnects on its own, and every purchase update reaches handlePurchaseUpdate, whether or
     * not this provider launched the flow.
     */
    private var billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .enablePendingPurchases(
            PendingPurchasesParams
                .newBuilder()
                .enableOneTimeProducts().build()
        )
        .enableAutoServiceReconnection()
        .setListener(::handlePurchaseUpdate)
        .build()

    /**
     * The single in-flight purchase. First holds the "item_id" (String) and "order_id" (Long) keys
     * written by purchaseWithDetails, and second holds the task source returned to its caller.
     * Only one entry exists at a time, so a new purchaseWithDetails call replaces the previous
     * one.
     */
    private var pendingPurchase: Pair<HashMap<String, Any>, TaskCompletionSource<Purchase>>? = null

    // Filled from the main thread and from IO coroutines
    private val cancellationSources = CopyOnWriteArrayList<CancellationTokenSource>()
    /**
     * Connection coroutines started by connectBillingClient. Each job removes itself when it
     * completes, so the list holds only running jobs, and release() cancels those.
     */
    private val launchedJobs = CopyOnWriteArrayList<Job>()

    /**
     * Each task source is tied to a cancellation token kept in cancellationSources until its task
     * completes, so release() can cancel every task still open.
     */
    private fun <T> newTaskSource(): TaskCompletionSource<T> {
        val src = CancellationTokenSource()
        return TaskCompletionSource<T>(src.token).also {
            cancellationSources.add(src)
            // Removing the source on completion keeps the list limited to tasks that are still
            // open.
            it.task.addOnCompleteListener { cancellationSources.remove(src) }
        }
    }

    /**
     * Bridges the callback of one startConnection call to a suspended coroutine. A new instance,
     * holding that attempt's continuation, is made for each connection attempt.
     */
    private inner class BillingStateListener(
        private val continuation: Continuation<BillingClient>,
    ) : BillingClientStateListener {
        /**
         * True once this listener has resumed its continuation.
         */
        var setupDone = false

        /**
         * Only logs and leaves the continuation alone. A later connectBillingClient call sees
         * isReady as false and starts a new connection.
         */
        override fun onBillingServiceDisconnected() {
            SdkLogger.warn(SdkLogger.LogTag.taskTransaction(), "Billing service disconnected")
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Billing setup finished: $result")
            // Guard against calling resumeWithException or continuation.resume() more than once
            if (setupDone) return
            setupDone = true

            // Any non-OK setup code fails with NOT_SIGN_IN_GOOGLE_PLAY_CODE, whatever the real
            // cause was, and the raw code appears only in the log. The failure is rethrown from
            // suspendCoroutine and lands in the catch in connectBillingClient.
            if (result.responseCode != BillingResponseCode.OK) {
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Billing setup failed, error code: ${result.responseCode}")
                continuation.resumeWith(
                    Result.failure(Exception(
                        ErrorDetail(errorCode = ErrorCode.NOT_SIGN_IN_GOOGLE_PLAY_CODE).toMessage()))
                )
            } else {
                // Resumes with the provider's own billingClient field, the same instance
                // startConnection was called on.
                continuation.resumeWith(Result.success(billingClient))
            }
        }
    }

    /**
     * Serialises connection attempts. A caller that waits here usually finds isReady true once it
     * gets the lock and returns at once.
     */
    private val connectionMutex = Mutex()

    /**
     * The returned task always completes from a new coroutine on Dispatchers.IO, so its listeners
     * run after the caller has returned. On failure the task carries the setup exception.
     */
    private fun connectBillingClient() : Task<BillingClient> {
        val tcs = newTaskSource<BillingClient>()

        // Only one connection attempt runs at a time
        CoroutineScope(Dispatchers.IO).launch {
            connectionMutex.withLock {
                // Fast path: an already-connected client is handed back without calling
                // startConnection again.
                if (billingClient.isReady) {
                    SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Billing client is ready")
                    tcs.setResult(billingClient)
                    return@launch
                }
                try {
                    // Suspends until BillingStateListener calls resumeWith. A failure result is
                    // thrown here and handled by the catch below.
                    val client = suspendCoroutine<BillingClient> { continuation ->
                        billingClient.startConnection(BillingStateListener(continuation))
                    }
                    tcs.setResult(client)
                } catch (e: Exception) {
                    // The error is reported before the task fails, so every failed connection is
                    // reported once, whichever operation asked for it.
                    e.reportError()
                    tcs.setException(e)
                }
            }
        }.let { job -> launchedJobs.add(job); job.invokeOnCompletion { launchedJobs.remove(job) } }

        return tcs.task
    }

    /**
     * Only INAPP products are queried, so subscription purchases never appear in the result. A
     * connection failure goes to failQueryPurchases, and a query answer goes to
     * handleQueryPurchases.
     */
    override fun queryPurchases() : Task<List<Purchase>> {
        SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Starting query for purchases")
        val tcs = newTaskSource<List<Purchase>>()

        connectBillingClient().addOnSuccessListener { billingClient ->
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchaseList ->
                handleQueryPurchases(tcs, billingResult, purchaseList)
            }
        }.addOnFailureListener { failQueryPurchases(tcs, it) }

        return tcs.task
    }

    /**
     * With OK, the list is passed on as given and may be empty. Any other code becomes
     * NETWORK_ERROR_CODE tagged with the QueryPurchases source, and the raw code is only logged.
     */
    private fun handleQueryPurchases(tcs: TaskCompletionSource<List<Purchase>>, billingResult: BillingResult, purchaseList: List<Purchase>) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            SdkLogger.debug(SdkLogger.LogTag.taskTransaction(), "Query purchases completed, found: ${purchaseList.size} items")
            tcs.setResult(purchaseList)
        } else {
            SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Query purchases failed, error code: ${billingResult.responseCode}")
            tcs.setException(queryPurchasesError())
        }
    }

    /** A non-OK query answer: NETWORK_ERROR_CODE tagged with the QueryPurchases source. */
    private fun queryPurchasesError() =
        Exception(ErrorDetail(errorCode = ErrorCode.NETWORK_ERROR_CODE, errorExtras = arrayOf(ErrorExtra(ErrorSource.QueryPurchases.DEFAULT))).toMessage())

    /**
     * Unlike a non-OK query answer, a connection exception is passed on unchanged.
     */
    private fun failQueryPurchases(tcs: TaskCompletionSource<*>, e: Exception) {
        SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Query purchases failed, error: ${e.message}", e)
        tcs.setException(e)
    }

    /**
     * Does not start a purchase. It looks among the existing INAPP purchases for one that matches
     * queryPurchasesForPurchase, and the result can be null.
     */
    override fun purchase(): Task<Purchase> {
        val tcs = newTaskSource<Purchase>()

        connectBillingClient().addOnSuccessListener { billingClient ->
            queryPurchasesForPurchase(tcs, billingClient)
        }.addOnFailureListener { failPurchase(tcs, it) }

        return tcs.task
    }

    /**
     * Passes the connection exception on unchanged and does not log it.
     */
    private fun failPurchase(tcs: TaskCompletionSource<*>, e: Exception) {
        tcs.setException(e)
    }

    private fun queryPurchasesForPurchase(
        tcs: TaskCompletionSource<Purchase>,
        billingClient: BillingClient
    ) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // The result is the first purchase whose orderId and developerPayload are both empty, or
        // null when none matches. A non-OK response fails as in handleQueryPurchases.
        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchaseList ->
            if (billingResult.responseCode != BillingResponseCode.OK) {
                // setException returns Unit, so this line fails the task and ends the callback
                // without looking at the list.
                return@queryPurchasesAsync tcs.setException(queryPurchasesError())
            }
            purchaseList
                .firstOrNull { it.orderId.isEmptyOrNull() && it.developerPayload.isEmptyOrNull() }
                ?.let(tcs::setResult) ?: tcs.setResult(null)
        }
    }

    /**
     * Maps the store's product details to SkuDetails through handleSkuDetailsResult. The analytics
     * reporters use this, so their events wait for a round trip to the store.
     */
    override fun querySkuDetails(items: List<String>) : Task<List<SkuDetails>> {
        val tcs = newTaskSource<List<SkuDetails>>()

        connectBillingClient().addOnSuccessListener {billingClient ->
            queryInAppSkus(items, tcs, billingClient)
        }.addOnFailureListener { failSkuQuery(tcs, it) }

        return tcs.task
    }

    private fun failSkuQuery(tcs: TaskCompletionSource<*>, e: Exception) {
        tcs.setException(e)
    }

    /**
     * Runs for every purchase update from the billing client. When pendingPurchase is set, the
     * response code picks one outcome. USER_CANCELED, ITEM_ALREADY_OWNED, ERROR and an empty list
     * each report analytics, fail the caller's task with their own ErrorCode, and clear the entry.
     * Any other case acknowledges the purchases, and the entry is completed later. With no pending
     * purchase, a non-empty list is still acknowledged, but no task is completed.
     */
    private fun handlePurchaseUpdate(result: BillingResult, purchaseList: List<Purchase>?) {
        @Suppress("KotlinConstantConditions")
        if (pendingPurchase != null) {
            // Reads the field once into a local that shadows it. The branches below clear the
            // field through this.pendingPurchase.
            val pendingPurchase = pendingPurchase

            val extraData = pendingPurchase?.first
            val responseItem = pendingPurchase?.second

            // toString on a missing value gives the text "null". The order_id stored as a Long
            // becomes its decimal text, so 1024L gives "1024", and the failure reporters send that
            // as the order id.
            val itemId = extraData?.get("item_id").toString()
            val orderId = extraData?.get("order_id").toString()

            SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Processing payment for item: $itemId, responseCode: ${result.responseCode}")

            if (result.responseCode == BillingResponseCode.USER_CANCELED) {
                // The SKU lookup for analytics runs asynchronously. The caller's task is failed
                // and pendingPurchase is cleared before the SKU details arrive.
                querySkuDetails(listOf(itemId)).addOnSuccessListener { skuDetails ->
                    reportCanceledSkus(orderId, skuDetails)
                }

                SdkLogger.warn(SdkLogger.LogTag.taskTransaction(), "Payment cancelled for item: $itemId")
                responseItem?.setException(Exception(ErrorDetail(errorCode = ErrorCode.PAYMENT_CANCEL_CODE).toMessage()))
                this.pendingPurchase = null
            } else if (result.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
                // The analytics status is CANCELED only in the branch above. This branch and the
                // two after it report FAILED.
                querySkuDetails(listOf(itemId)).addOnSuccessListener { skuDetails ->
                    reportFailedSkus(orderId, skuDetails)
                }
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Payment failed for item: $itemId, item already owned")
                responseItem?.setException(Exception(ErrorDetail(errorCode = ErrorCode.HAS_SUBSCRIPTION_CODE).toMessage()))
                this.pendingPurchase = null
            } else if (result.responseCode == BillingResponseCode.ERROR) {
                // Only the response code ERROR reaches here. Other non-OK codes fall through to
                // the checks below.
                querySkuDetails(listOf(itemId)).addOnSuccessListener { skuDetails ->
                    reportFailedSkusRetry(orderId, skuDetails)
                }
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Payment failed for item: $itemId, billing error")
                responseItem?.setException(Exception(ErrorDetail(errorCode = ErrorCode.PURCHASE_FAILED_WITH_BILLING_ERROR_CODE).toMessage()))
                this.pendingPurchase = null
            } else if (purchaseList.isNullOrEmpty()) {
                // Reached for OK, or for any code not matched above, when the list is null or
                // empty. For example, OK with an empty list fails with
                // ITEM_NOT_FOUND_PURCHASE_ITEM_FROM_STORE_CODE.
                querySkuDetails(listOf(itemId)).addOnSuccessListener { skuDetails ->
                    reportFailedSkusAlt(orderId, skuDetails)
                }
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Payment failed for item: $itemId, no purchases found")
                responseItem?.setException(
                    Exception(
                        ErrorDetail(errorCode = ErrorCode.ITEM_NOT_FOUND_PURCHASE_ITEM_FROM_STORE_CODE).toMessage(
                        )
                    )
                )
                this.pendingPurchase = null
            } else {
                // Every purchase in the list is acknowledged, even if it is for other items, and
                // this also happens for response codes other than OK. pendingPurchase is cleared
                // only once onPurchaseMatched or onAcknowledgeFailure sees a purchase whose
                // products contain itemId.
                acknowledgePurchases(purchaseList)
                    .onSuccess { onPurchaseMatched(itemId, it) }
                    .onFailure { tcs, error -> onAcknowledgeFailure(itemId, tcs, error) }
            }
        } else if (!purchaseList.isNullOrEmpty()) {
            // No purchase is waiting for an answer, so these purchases are acknowledged only.
            // Their results complete no caller task.
            acknowledgePurchases(purchaseList.also {
                // Each purchase adds its product ids joined by spaces, with no separator between
                // purchases. So [a, b] followed by [c] gives "a bc". If every id is blank,
                // products is null and the log shows "null".
                val products = buildString { for (p in it) { append(p?.products?.fold("") { acc, s -> "$acc$s " }?.trim() ?: "") } }.takeIf { it.trim().isNotEmpty() }
                SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Processing other payment: $products, responseCode: ${result.responseCode}")
            })
        }
    }

    /**
     * Ignores responses that are not a Purchase, and purchases whose products lack itemId. On a
     * match it reports SUCCESS for every product of the purchase, completes the caller's task with
     * that purchase, and clears the entry. Inside the block, tcs is the whole pendingPurchase
     * pair.
     */
    private fun onPurchaseMatched(itemId: String, response: Any?) {
        (response as? Purchase)?.let { purchaseItem ->
            pendingPurchase?.takeIf { purchaseItem.products?.contains(itemId) == true }?.let { tcs ->
                querySkuDetails(purchaseItem.products).addOnSuccessListener { skuDetails ->
                    reportSuccessSkus(purchaseItem, skuDetails)
                }
                SdkLogger.debug(SdkLogger.LogTag.taskTransaction(), "Payment successful for item: $itemId")
                tcs.second?.setResult(purchaseItem)
                pendingPurchase = null
            }
        }
    }

    /**
     * Only an AcknowledgeException carries the purchase it failed for. Any other exception, or a
     * purchase for another item, leaves pendingPurchase set. On a match the caller gets that
     * exception itself, for example PRODUCT_IS_PENDING_CODE for a payment that is still pending.
     */
    private fun onAcknowledgeFailure(itemId: String, tcs: Task<*>, e: Exception) {
        (e as? AcknowledgeException)?.let { ex ->
            pendingPurchase?.takeIf { ex.purchase?.products?.contains(itemId) == true }?.let { tcs ->
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Acknowledge failed for item: $itemId, error: ${e.message}", e)
                tcs.second?.setException(ex)
                pendingPurchase = null
            }
        }
    }

    /**
     * Sends one analytics event per SkuDetails, with null sku, price or currency sent as empty
     * strings. The order id is the SDK order number that pendingPurchase carries.
     */
    private fun reportCanceledSkus(orderId: String, skuDetails: List<SkuDetails>) {
        skuDetails.forEach {
            VGSDKAnalytics.iapPurchasedStatusItem(it.sku ?: "", it.price ?: "", it.currency ?: "", orderId, IAPStatus.CANCELED)
        }
    }

    /**
     * Used for the ITEM_ALREADY_OWNED branch. It reports status FAILED.
     */
    private fun reportFailedSkus(orderId: String, skuDetails: List<SkuDetails>) {
        skuDetails.forEach {
            VGSDKAnalytics.iapPurchasedStatusItem(it.sku ?: "", it.price ?: "", it.currency ?: "", orderId, IAPStatus.FAILED)
        }
    }

    /**
     * Used for the ERROR branch. It matches reportFailedSkus.
     */
    private fun reportFailedSkusRetry(orderId: String, skuDetails: List<SkuDetails>) {
        skuDetails.forEach {
            VGSDKAnalytics.iapPurchasedStatusItem(it.sku ?: "", it.price ?: "", it.currency ?: "", orderId, IAPStatus.FAILED)
        }
    }

    /**
     * Used when the update brings no purchases. It matches reportFailedSkus.
     */
    private fun reportFailedSkusAlt(orderId: String, skuDetails: List<SkuDetails>) {
        skuDetails.forEach {
            VGSDKAnalytics.iapPurchasedStatusItem(it.sku ?: "", it.price ?: "", it.currency ?: "", orderId, IAPStatus.FAILED)
        }
    }

    /**
     * Unlike the failure reporters, this uses the store's orderId from the purchase itself, or an
     * empty string when that is null.
     */
    private fun reportSuccessSkus(purchaseItem: Purchase, skuDetails: List<SkuDetails>) {
        skuDetails.forEach {
            VGSDKAnalytics.iapPurchasedStatusItem(it.sku ?: "", it.price ?: "", it.currency ?: "",
                purchaseItem.orderId ?: "", IAPStatus.SUCCESS)
        }
    }

    /**
     * Has two steps. If any existing INAPP purchase already contains the item, it fails with a
     * VerifyingPurchaseException that carries that purchase. Otherwise it fetches the product
     * details and returns the entry whose productId equals itemID exactly.
     */
    override fun checkItemInStore(paymentInfo: PaymentInfo): Task<ProductDetails> {
        SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Starting item check in store for: ${paymentInfo.itemID}")
        val tcs = newTaskSource<ProductDetails>()

        queryPurchases()
            .addOnSuccessListener { subscriptions ->
                SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Completed item check in store for: ${paymentInfo.itemID}")

                // Despite its name, subscriptions is the INAPP purchase list from queryPurchases.
                subscriptions?.firstOrNull { it.products.contains(paymentInfo.itemID) }
                    ?.let {
                        return@addOnSuccessListener tcs.setException(
                            VerifyingPurchaseException(
                                ErrorDetail(errorCode = ErrorCode.ITEM_IS_VERIFYING_CODE).toMessage(), it))
                    }

                // If the store omits the product, for example because it appears only in the
                // unfetched list, no entry matches and the task fails with
                // ITEM_NOT_FOUND_CHECK_ITEM_FROM_STORE_CODE.
                queryProductDetailsTask(listOf(paymentInfo.itemID))
                    .addOnSuccessListener { result ->
                        result?.firstOrNull { it?.productId == paymentInfo.itemID }
                            ?.let { tcs.setResult(it) }
                            ?: tcs.setException(Exception(ErrorDetail(errorCode = ErrorCode.ITEM_NOT_FOUND_CHECK_ITEM_FROM_STORE_CODE).toMessage()))
                    }.addOnFailureListener { failItemCheckStore(tcs, it) }
            }.addOnFailureListener { failItemCheck(tcs, it) }

        return tcs.task
    }

    /**
     * Handles failure of the product details query. The exception is passed on unchanged.
     */
    private fun failItemCheckStore(tcs: TaskCompletionSource<*>, e: Exception) {
        tcs.setException(e)
    }

    /**
     * Handles failure of the purchase query. The exception is passed on unchanged.
     */
    private fun failItemCheck(tcs: TaskCompletionSource<*>, e: Exception) {
        tcs.setException(e)
    }

    /**
     * On success this method never completes the returned task. launchBillingFlow only opens the
     * store UI, and handlePurchaseUpdate completes the task when Play reports the outcome.
     */
    override fun purchaseWithDetails(productDetails: ProductDetails, paymentInfo: PaymentInfo, orderNumber: Long) : Task<Purchase> {
        val tcs = newTaskSource<Purchase>()

        val objectPayment = HashMap<String, Any>().apply {
            this["item_id"] = paymentInfo.itemID
            this["order_id"] = orderNumber
        }

        // Must be set before the flow is launched, so that the update listener finds the item and
        // the task when the result arrives.
        pendingPurchase = Pair(objectPayment, tcs)

        // The billing flow needs the current activity. Without one, the flow is not launched and
        // the purchase fails.
        val context = activityHelper.getCurrentActivity() ?: return tcs.task.also {
            pendingPurchase = null
            tcs.setException(Exception("No activity to show the store in"))
        }

        // A connection failure fails the task directly. No billing flow is started in that case.
        connectBillingClient().addOnSuccessListener { billingClient ->
            launchBillingFlow(productDetails, orderNumber, context, paymentInfo, billingClient)
        }.addOnFailureListener { failPurchaseDetails(tcs, it) }

        return tcs.task
    }

    private fun failPurchaseDetails(tcs: TaskCompletionSource<*>, e: Exception) {
        tcs.setException(e)
    }

    /**
     * Ignores the BillingResult that launchBillingFlow returns, so the outcome reaches the caller
     * only through handlePurchaseUpdate.
     */
    private fun launchBillingFlow(
        productDetails: ProductDetails,
        orderNumber: Long,
        context: Activity,
        paymentInfo: PaymentInfo,
        billingClient: BillingClient
    ) {
        val productParamsList = mutableListOf(
            BillingFlowParams
                .ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val billingFlowBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productParamsList)
            .setObfuscatedAccountId(orderNumber.toString())

        // Sets the fixed profile id "client" only when both keys are non-empty. The key values
        // themselves are not sent.
        if (paymentInfo.clientKey.isNotEmptyOrNull() && paymentInfo.secretKey.isNotEmptyOrNull()) {
            billingFlowBuilder.setObfuscatedProfileId("client")
        }

        val billingFlowParams = billingFlowBuilder.build()

        billingClient.launchBillingFlow(context, billingFlowParams)
    }

    override fun acknowledgePurchase(purchase: Purchase) : Task<Purchase> {
        val tcs = newTaskSource<Purchase>()

        SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Starting acknowledge for purchase: ${purchase.products}")

        if (purchase.accountIdentifiers?.obfuscatedAccountId.isEmptyOrNull()) {
            val error = AcknowledgeException(
                ErrorDetail(errorCode = ErrorCode.WRONG_DATA_CODE).toMessage(), purchase
            )
            SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Acknowledge failed for purchase: ${purchase.products}, error: ${purchase.orderId.orElse{"OrderId empty"} ?:"itemId empty"}")
            tcs.setException(error)
        } else {
            if (purchase.purchaseState != PurchaseState.PURCHASED) {
                val error = AcknowledgeException(
                    ErrorDetail(errorCode = ErrorCode.PRODUCT_IS_PENDING_CODE).toMessage(), purchase
                )
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Acknowledge failed for purchase: ${purchase.products}, error: Purchase not PURCHASED")
                tcs.setException(error)
            } else {
                // Succeeds at once without contacting the store, so repeating an acknowledge is
                // harmless.
                if (purchase.isAcknowledged) {
                    SdkLogger.debug(SdkLogger.LogTag.taskTransaction(), "Acknowledge completed successfully for purchase: ${purchase.products}")
                    tcs.setResult(purchase)
                } else {
                    connectBillingClient().addOnSuccessListener { billingClient ->
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                            if (billingResult.responseCode != BillingResponseCode.OK) {
                                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Acknowledge failed for purchase: ${purchase.products}, error code: ${billingResult.responseCode}")
                                // Any non-OK acknowledge code becomes NETWORK_ERROR_CODE, and the
                                // raw code is only logged.
                                tcs.setException(AcknowledgeException(ErrorDetail(errorCode = ErrorCode.NETWORK_ERROR_CODE).toMessage(), purchase))
                            } else {
                                SdkLogger.debug(SdkLogger.LogTag.taskTransaction(), "Acknowledge completed successfully for purchase: ${purchase.products}")
                                tcs.setResult(purchase)
                            }
                        }
                    }.addOnFailureListener {
                        SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Acknowledge failed for purchase: ${purchase.products}, error: ${it.message}", it)
                        // Wraps only the message of the connection failure, so that the purchase
                        // travels with the exception.
                        tcs.setException(AcknowledgeException(it.message, purchase))
                    }
                }
            }
        }

        return tcs.task
    }

    /**
     * Starts one acknowledge per purchase, all at once and in list order, into results sized to
     * the list. An empty list gives empty results.
     */
    override fun acknowledgePurchases(purchases: List<Purchase>) : PurchaseResults {
        val results = PurchaseResults(purchases.size)
        purchases.forEach { results.add(acknowledgePurchase(it)) }
        return results
    }

    /**
     * itemId is used only for the ITEM_NOT_OWNED recovery in handleConsumeResult and may be null.
     */
    override fun consumePurchase(itemId: String?, purchaseToken: String) : Task<Boolean> {
        SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Starting consumption for purchaseToken: $purchaseToken")
        val tcs = newTaskSource<Boolean>()

        connectBillingClient().addOnSuccessListener { billingClient ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.consumeAsync(consumeParams) { billingResult, message ->
                handleConsumeResult(purchaseToken, tcs, itemId, billingResult, message)
            }
        }.addOnFailureListener { onConsumeFailure(purchaseToken, tcs, it) }

        return tcs.task
    }

    private fun handleConsumeResult(purchaseToken: String, tcs: TaskCompletionSource<Boolean>, productId: String?, result: BillingResult, message: String) {
        // OK and ITEM_ALREADY_OWNED both count as consumed and give true. Every other code fails
        // with NETWORK_ERROR_CODE tagged with the Consume source.
        if (result.responseCode != BillingResponseCode.OK && result.responseCode != BillingResponseCode.ITEM_ALREADY_OWNED) {
            SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Consumption failed for purchaseToken: $purchaseToken, error: ${result.debugMessage}, code: ${result.responseCode}")

            // For ITEM_NOT_OWNED with a known product, the purchases are queried again in the
            // background, and findPendingReceipt decides whether to keep the stored receipt. This
            // does not change the task, which fails below either way.
            if (result.responseCode == BillingResponseCode.ITEM_NOT_OWNED && productId != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    queryPurchases().addOnSuccessListener { findPendingReceipt(productId, it) }
                }
            }

            tcs.setException(Exception(ErrorDetail(errorCode = ErrorCode.NETWORK_ERROR_CODE, errorExtras = arrayOf(ErrorExtra(ErrorSource.Consume.DEFAULT))).toMessage()))
        } else {
            SdkLogger.debug(SdkLogger.LogTag.taskTransaction(), "Consumption completed successfully for purchaseToken: $purchaseToken")
            tcs.setResult(true)
        }
    }

    private fun onConsumeFailure(purchaseToken: String, tcs: TaskCompletionSource<Boolean>, e: Exception) {
        SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Consumption failed for purchaseToken: $purchaseToken, error: ${e.message}", e)
        tcs.setException(e)
    }

    /**
     * Acts only when no current purchase holds the item, which includes a null list. It then saves
     * the stored receipt for that item under the fixed key. If findReceipt returns null, nothing
     * is saved.
     */
    private fun findPendingReceipt(itemId: String, purchases: List<Purchase>?) {
        val holdItem = purchases?.firstOrNull { it.products.contains(itemId) }

        if (holdItem == null) {
            stackReceiptInfo.findReceipt(itemId)?.let {
                stackReceiptInfo.saveReceipt("gtPendingReceipt", it)
            }
        }
    }

    /**
     * Calls super first, then cancels open tasks and running connection jobs, and finally ends the
     * billing connection.
     */
    override fun release() {
        super.release()
        // Cancelling a token cancels its task, and that task's listener removes the source while
        // forEach is running. CopyOnWriteArrayList iterates over a snapshot, so this removal is
        // allowed.
        cancellationSources.forEach { it.cancel() }
        cancellationSources.clear()
        launchedJobs.forEach { it.cancel() }
        launchedJobs.clear()
        billingClient.endConnection()
    }

    /**
     * Sends the same request as queryInAppSkus but keeps the raw ProductDetails. A non-OK answer
     * fails the task instead of producing an empty list.
     */
    private fun queryInAppDetails(
        productIds: List<String>,
        tcs: TaskCompletionSource<List<ProductDetails?>?>,
        billingClient: BillingClient
    ) {
        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, queryResult ->
            handleProductDetailsResult(tcs, productIds, billingResult, queryResult)
        }
    }

    /**
     * Requests INAPP details for each id. The answer is converted to SkuDetails by
     * handleSkuDetailsResult.
     */
    private fun queryInAppSkus(
        productIds: List<String>,
        tcs: TaskCompletionSource<List<SkuDetails>>,
        billingClient: BillingClient
    ) {
        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, queryResult ->
            handleSkuDetailsResult(tcs, billingResult, queryResult)
        }
    }

    /**
     * Never fails. A non-OK code gives an empty list. Products with no one-time offer get an empty
     * price, a micros text of "0" and an empty currency, and 1990000 micros becomes "1990000".
     */
    private fun handleSkuDetailsResult(tcs: TaskCompletionSource<List<SkuDetails>>, billingResult: BillingResult, queryResult: QueryProductDetailsResult) {
        val result = mutableListOf<SkuDetails>()

        if (billingResult.responseCode == BillingResponseCode.OK) {
            queryResult.productDetailsList.forEach {
                result.add(
                    SkuDetails(
                        it.productId,
                        it.productType,
                        it.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                        (it.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L).toString(),
                        it.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "",
                        it.title,
                        it.description))
            }

            // Log products the store could not return
            logUnfetchedProducts(queryResult.unfetchedProductList)
        }

        // The task may already be complete, for example cancelled by release(), so setting it
        // again is skipped.
        if(!tcs.task.isComplete) {
            tcs.setResult(result)
        }
    }

    /**
     * With OK, only the fetched products are returned, and unfetched ones appear in the log only.
     * Any other code fails with NETWORK_ERROR_CODE tagged with the ProductDetails source.
     */
    private fun handleProductDetailsResult(tcs: TaskCompletionSource<List<ProductDetails?>?>, productIds: List<String>, billingResult: BillingResult, queryResult: QueryProductDetailsResult) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                val productDetailsList = queryResult.productDetailsList
                SdkLogger.debug(SdkLogger.LogTag.taskTransaction(), "Query product details completed successfully: $productDetailsList")
                // Log products the store could not return
                logUnfetchedProducts(queryResult.unfetchedProductList)
                tcs.setResult(productDetailsList)
            }
            else -> {
                SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Query product details failed for items: $productIds, error code: ${billingResult.responseCode}")
                tcs.setException(Exception(ErrorDetail(errorCode = ErrorCode.NETWORK_ERROR_CODE, errorExtras = arrayOf(ErrorExtra(ErrorSource.ProductDetails.DEFAULT))).toMessage())) // Product detail retrieval failed
            }
        }
    }

    /**
     * Used by checkItemInStore. It keeps the ProductDetails that purchaseWithDetails needs,
     * instead of mapping them to SkuDetails.
     */
    private fun queryProductDetailsTask(productIds: List<String>): Task<List<ProductDetails?>?> {
        SdkLogger.info(SdkLogger.LogTag.taskTransaction(), "Starting query for product details: $productIds")
        val tcs = newTaskSource<List<ProductDetails?>?>()

        connectBillingClient().addOnSuccessListener { billingClient ->
            queryInAppDetails(productIds, tcs, billingClient)
        }.addOnFailureListener { failProductDetailsQuery(productIds, tcs, it) }

        return tcs.task
    }

    private fun failProductDetailsQuery(
        productIds: List<String>,
        tcs: TaskCompletionSource<*>,
        e: Exception
    ) {
        // A connection failure is logged with the requested ids and passed on unchanged.
        SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Query product details failed for items: $productIds, error: ${e.message}", e)
        tcs.setException(e)
    }

    /**
     * Logs each unfetched product once. Status codes 2 and 3 are logged at error level, while 0, 4
     * and any other value are logged as warnings.
     */
    private fun logUnfetchedProducts(list: MutableList<UnfetchedProduct>) {
        if(list.isEmpty()) return
        list.forEach { product ->
            when (product.statusCode) {
                STATE_CODE_ZERO -> {
                    SdkLogger.warn(SdkLogger.LogTag.taskTransaction(), "Unfetched product '${product.productId}': UNKNOWN status")
                }
                STATE_CODE_TWO -> {
                    SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Unfetched product '${product.productId}': INVALID_PRODUCT_ID_FORMAT — catalog configuration error")
                }
                STATE_CODE_THREE -> {
                    SdkLogger.error(SdkLogger.LogTag.taskTransaction(), "Unfetched product '${product.productId}': PRODUCT_NOT_FOUND — catalog configuration error")
                }
                STATE_CODE_FOUR -> {
                    SdkLogger.warn(SdkLogger.LogTag.taskTransaction(), "Unfetched product '${product.productId}': NO_ELIGIBLE_OFFER — user not eligible (not a hard error)")
                }
                else -> {
                    SdkLogger.warn(SdkLogger.LogTag.taskTransaction(), "Unfetched product '${product.productId}': unrecognized statusCode=${product.statusCode}")
                }
            }
        }
    }

    /**
     * These are the status codes that logUnfetchedProducts compares against
     * UnfetchedProduct.statusCode.
     */
    companion object {
        private const val STATE_CODE_ZERO = 0
        private const val STATE_CODE_TWO = 2
        private const val STATE_CODE_THREE = 3
        private const val STATE_CODE_FOUR = 4
    }
}
