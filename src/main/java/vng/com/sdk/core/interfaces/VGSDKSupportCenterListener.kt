package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.VGSDKError

/**
 * onAction may come many times while the support center is open; onClosed or onError ends it.
 */
interface VGSDKSupportCenterListener {
    fun onAction(payload: Map<String, Any>)
    fun onClosed()
    fun onError(error: VGSDKError)
}
