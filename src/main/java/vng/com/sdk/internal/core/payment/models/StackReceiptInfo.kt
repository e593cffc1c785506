package vng.com.sdk.internal.core.payment.models

import android.content.Context
import com.google.gson.reflect.TypeToken
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Receipts of store purchases the payment server has not settled, kept in preferences as two
 * lists: [VERIFY_KEY], being verified now, and [PENDING_KEY], to be verified again later. A
 * receipt is the params of its verification (productID, purchaseToken, orderNumber, ...); one
 * receipt, by purchase token and product, stands in one list at most.
 */
internal class StackReceiptInfo(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private val type = object : TypeToken<ArrayList<HashMap<String, Any?>>>() {}.type

    @Synchronized
    fun receipts(key: String): List<HashMap<String, Any?>> =
        preferences.getString(key, null)?.let { GsonUtils.fromJson<ArrayList<HashMap<String, Any?>>>(it, type) }.orEmpty()

    /**
     * The receipt of the item, the pending list first.
     */
    fun findReceipt(itemId: String): HashMap<String, Any?>? =
        (receipts(PENDING_KEY) + receipts(VERIFY_KEY)).firstOrNull { it["productID"] == itemId }

    /**
     * Puts receipt into the list of key, out of the other list.
     */
    @Synchronized
    fun saveReceipt(key: String, receipt: HashMap<String, Any?>) {
        removeReceipt(receipt)
        write(key, receipts(key) + receipt)
    }

    @Synchronized
    fun removeReceipt(receipt: HashMap<String, Any?>) {
        for (key in listOf(VERIFY_KEY, PENDING_KEY)) {
            write(key, receipts(key).filterNot { it.sameAs(receipt) })
        }
    }

    private fun write(key: String, receipts: List<HashMap<String, Any?>>) {
        preferences.edit().putString(key, GsonUtils.toJson(receipts)).apply()
    }

    private fun HashMap<String, Any?>.sameAs(other: HashMap<String, Any?>) =
        this["purchaseToken"] == other["purchaseToken"] && this["productID"] == other["productID"]

    companion object {
        private const val PREFERENCES = "vgsdk_receipts"
        const val VERIFY_KEY = "gtVerifyReceipt"
        const val PENDING_KEY = "gtPendingReceipt"
    }
}
