/*
 * Hosts a full-size web page in a fragment, loads the URL held by WebViewModel, and closes with a
 * success result however it is dismissed. initViews sets up the WebView. In customer-support
 * portal mode it also registers a JavaScript bridge, injects the bridge script after each page
 * load, and sends links to other origins to the external browser. The close button, the back path
 * and a missing URL all end in closeWithSuccess, which broadcasts to the host activity and then
 * returns the result.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.databinding.SdkWebviewBinding
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.customersupport.CustomerSupportInterface
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.dpToPx
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment

class WebViewFragment : BaseFragment<SdkWebviewBinding, WebViewModel>() {

    /**
     * Sends "show_page" in every case and "cs_portal_callback" only in portal mode, and only while
     * an activity is attached; the is_success=true result is set even when no activity is
     * available.
     */
    private fun closeWithSuccess() {
        baseActivity?.also {
            BroadcastHelper.getInstance(it).sendBroadcast(BroadcastPayload(), "show_page")
            if (viewModel.isCsPortal) {
                BroadcastHelper.getInstance(it).sendBroadcast(BroadcastPayload(), "cs_portal_callback")
            }
        }
        setResultAndNavigateBack(bundleOf("is_success" to true), true)
    }

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkWebviewBinding = SdkWebviewBinding.inflate(layoutInflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        super.initViews()
        binding.run {
            // A null, empty or whitespace-only URL counts as missing; for example "  " trims to
            // empty.
            val url = viewModel.url?.takeIf { it.trim().isNotEmpty() }
            if (url == null) {
                // Clicking the close button sends a missing URL into the same success close; this
                // works only if the listener from initListeners is already attached.
                imgClose.performClick()
                return
            }
            webview.isVerticalScrollBarEnabled = false
            webview.settings.javaScriptEnabled = true
            webview.isHorizontalScrollBarEnabled = false
            webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webview.webChromeClient = CustomChromeClient()
            webview.settings.useWideViewPort = true
            webview.settings.loadWithOverviewMode = true
            webview.settings.domStorageEnabled = true
            webview.settings.allowContentAccess = true
            webview.settings.allowFileAccess = true
            // Its two callbacks forward bridge events to dispatchEvent and trackCsPortalCallback.
            if (viewModel.isCsPortal) {
                val csInterface = CustomerSupportInterface(
                    ::dispatchEvent,
                    ::trackCsPortalCallback,
                )
                webview.addJavascriptInterface(csInterface, "__VGSDKCSPortalNative")
            }
            webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    SdkLogger.log(SdkLogger.LogTag.webView(), "onPageFinished: $url")
                    super.onPageFinished(view, url)
                    if (viewModel.isCsPortal) {
                        // Runs after every finished load, including navigations inside the portal,
                        // so each new page gets the bridge script again.
                        view.evaluateJavascript(CustomerSupportInterface.script(), null)
                    }
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    SdkLogger.log(SdkLogger.LogTag.webView(), "onPageStarted: $url")
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    SdkLogger.error(SdkLogger.LogTag.webView(), "onReceivedError: $errorCode, $description, $failingUrl")
                    // A DNS lookup failure replaces the page with an inline notice; every other
                    // error gets the default handling.
                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        view.loadData("<html><body style='background: #fff;'><h1>Network is not stable. Please check your network connection Wifi/3g</h1></body></html>", "text/html; charset=UTF-8", null)
                    } else super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    SdkLogger.error(SdkLogger.LogTag.webView(), "onReceivedSslError: $error")
                    super.onReceivedSslError(view, handler, error)

                    // Cancelling the handler aborts the load instead of continuing past the
                    // certificate error.
                    handler.cancel()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    SdkLogger.log(SdkLogger.LogTag.webView(), "shouldOverrideUrlLoading: $url")
                    // The portal's bridge stays with the portal's own origin: a page elsewhere opens
                    // in the browser.
                    val origin = { link: String? -> Uri.parse(link.orEmpty()).let { Triple(it.scheme, it.host, it.port) } }
                    if (viewModel.isCsPortal && origin(url) != origin(viewModel.url)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }
                    // Returning false lets the WebView load the link itself.
                    return false
                }
            }
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The 18dp inset is converted to pixels for all four margins, and the params are
            // applied before the first load.
            val margin = 18.dpToPx
            params.setMargins(margin, margin, margin, margin)
            webview.layoutParams = params
            webview.requestLayout()
            webview.loadUrl(url)
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.run {
            imgClose.setOnSingleClickListener {
                onCloseClicked(it)
            }
        }
    }

    //region Actions
    private fun onCloseClicked(view: View) {
        closeWithSuccess()
    }

    /**
     * Forwards a bridge event as a broadcast under the given key; the event is dropped if the
     * fragment has no activity.
     */
    private fun dispatchEvent(data: BroadcastPayload, key: String) {
        baseActivity?.also {
            BroadcastHelper.getInstance(it).sendBroadcast(data, key)
        }
    }

    /**
     * Reports each bridge callback as the custom analytics event cs_portal_callback.
     */
    private fun trackCsPortalCallback(params: HashMap<String, Any?>) {
        VGSDKAnalytics.miscCustomEvent("cs_portal_callback", params)
    }
    //endregion

    override fun navigateBack(isForce: Boolean, isExecutePending: Boolean) {
        // Every back navigation also runs closeWithSuccess, so leaving by back is reported as
        // success, the same as the close button.
        super.navigateBack(isForce, isExecutePending)
        closeWithSuccess()
    }

    //region For override
    override fun isBackEnabled(): Boolean = true
    //endregion

    //region Web view
    inner class CustomChromeClient : ChromeClientBase(baseActivity)
    //endregion
}
