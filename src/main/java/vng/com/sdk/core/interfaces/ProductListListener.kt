package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.SkuDetails

/**
 * Products the store knows, in no set order; the list may be empty.
 */
interface ProductListListener {
    fun onFinished(list: List<SkuDetails>)
}
