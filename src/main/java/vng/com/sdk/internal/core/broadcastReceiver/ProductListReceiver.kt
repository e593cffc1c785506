package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.interfaces.ProductListListener

/**
 * The store's products ("get_product_list"). Payload data: a List of SkuDetails, empty when the
 * store knows none of the items.
 */
class ProductListReceiver(key: String) : AppEventReceiver(key) {

    private var listener: ProductListListener? = null

    fun setListener(listener: ProductListListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        val products = payload.data as? List<*> ?: return false
        listener?.onFinished(products.filterIsInstance<SkuDetails>())
        return true
    }
}
