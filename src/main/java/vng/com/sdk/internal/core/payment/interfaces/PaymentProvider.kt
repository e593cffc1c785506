package vng.com.sdk.internal.core.payment.interfaces

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.internal.core.payment.PurchaseResults

/**
 * A store the SDK's payment runs on. Every call answers a task, which fails with the store's
 * error as its message.
 */
internal abstract class PaymentProvider {

    /**
     * The in-app purchases the buyer holds.
     */
    abstract fun queryPurchases(): Task<List<Purchase>>

    /**
     * A held purchase the store has not given an order to yet, or null.
     */
    abstract fun purchase(): Task<Purchase>

    abstract fun querySkuDetails(items: List<String>): Task<List<SkuDetails>>

    /**
     * The store's product for the item, if the buyer does not hold it already.
     */
    abstract fun checkItemInStore(paymentInfo: PaymentInfo): Task<ProductDetails>

    /**
     * Runs the store's purchase flow on the order orderNumber.
     */
    abstract fun purchaseWithDetails(productDetails: ProductDetails, paymentInfo: PaymentInfo, orderNumber: Long): Task<Purchase>

    abstract fun acknowledgePurchase(purchase: Purchase): Task<Purchase>

    abstract fun acknowledgePurchases(purchases: List<Purchase>): PurchaseResults

    /**
     * Uses up the purchase of purchaseToken (of the item itemId), so the item can be bought again.
     */
    abstract fun consumePurchase(itemId: String?, purchaseToken: String): Task<Boolean>

    /**
     * Ends the provider's work; it is not used afterwards.
     */
    open fun release() {}
}
