package vng.com.sdk.internal.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The SDK's web view for in-app pages. It reports itself as a text editor so the keyboard can
 * open for the page's input fields while it sits in an overlay over the game.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    override fun onCheckIsTextEditor(): Boolean = true
}
