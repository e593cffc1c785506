package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle

/**
 * Hears the result a pushed screen sets under requestKey; the bundle is the screen's result.
 */
class NavResultListener(
    val requestKey: String,
    val onResult: (requestKey: String, bundle: Bundle?) -> Unit,
)
