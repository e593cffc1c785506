package vng.com.sdk.internal.core.ui.fragments.webview

import androidx.lifecycle.SavedStateHandle
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The page a web view screen shows ("url") and whether it is the customer support portal
 * ("is_cs_portal"), which gets the portal's JavaScript bridge.
 */
class WebViewModel : BaseViewModel() {

    var url: String? = null
        private set

    var isCsPortal: Boolean = false
        private set

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        url = savedStateHandle.get<String>("url")
        isCsPortal = savedStateHandle.get<Boolean>("is_cs_portal") ?: false
    }
}
