/*
 * Adapts a CustomerSupportListener to ShowPageListener by passing completion and the possibly null
 * error straight to the wrapped listener.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.ShowPageListener

internal class CustomerSupportPageListener(private val listener: CustomerSupportListener): ShowPageListener {
    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(error: Error?) {
        listener.onError(error)
    }

}
