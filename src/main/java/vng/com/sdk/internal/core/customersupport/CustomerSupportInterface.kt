package vng.com.sdk.internal.core.customersupport

import android.webkit.JavascriptInterface
import org.json.JSONObject
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload

/**
 * The customer support portal's bridge to the SDK, added to its web view as
 * "__VGSDKCSPortalNative". The page posts each action as JSON {"action": name, "params": {...}}
 * (script() gives it window.VGSDKCSPortal.postAction for that); each is tracked and sent to the
 * support center listener on "cs_portal_callback" as a Map of the action and its params.
 */
class CustomerSupportInterface(
    private val dispatch: (BroadcastPayload, String) -> Unit,
    private val track: (HashMap<String, Any?>) -> Unit,
) {

    @JavascriptInterface
    fun postMessage(message: String) {
        val json = runCatching { JSONObject(message) }.getOrNull() ?: return
        val action = json.optString("action").takeIf { it.isNotEmpty() } ?: return
        val data = HashMap<String, Any?>()
        data["action"] = action
        json.optJSONObject("params")?.let { params ->
            for (key in params.keys()) {
                data[key] = params.opt(key)
            }
        }
        track(data)
        dispatch(BroadcastPayload(data), "cs_portal_callback")
    }

    companion object {
        /**
         * Run on each finished page: gives the page window.VGSDKCSPortal.postAction(action, params).
         */
        fun script(): String =
            "(function(){if(window.VGSDKCSPortal)return;window.VGSDKCSPortal={postAction:function(a,p){" +
                "__VGSDKCSPortalNative.postMessage(JSON.stringify({action:a,params:p||{}}));}};})();"
    }
}
