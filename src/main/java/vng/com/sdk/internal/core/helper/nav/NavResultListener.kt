package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle

/**
 * Receives the result a pushed screen hands back under requestKey (see FragNavController.sendResult).
 */
class NavResultListener(
    val requestKey: String,
    val onResult: (requestKey: String, bundle: Bundle?) -> Unit
)
