/*
 * Opens a URL in a web view that can show full-screen video, and reports the outcome once as a
 * BroadcastPayload on "show_page". Every way out passes through answer. closeWith answers and then
 * navigates back, and the navigateBack override answers null. The isAnswered flag keeps the first
 * answer and drops the null that follows it.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import vng.com.sdk.databinding.SdkWebviewBinding
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment

/**
 * Shows the web page "url" (SdkCore.showWebPage, an in-app message's internal link) and answers on
 * "show_page" (ShowPageReceiver) once: nothing when the player closes it, the Error when the page
 * can't load or there is no URL.
 */
class UrlFragment : BaseFragment<SdkWebviewBinding, WebViewModel>() {

    /**
     * False until the first broadcast; after that, answer returns at once.
     */
    private var isAnswered = false

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkWebviewBinding = SdkWebviewBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        super.initViews()
        val url = viewModel.url?.takeIf { it.isNotBlank() }
        if (url == null) {
            closeWith(Error("Empty url"))
            return
        }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        // Lets the page's full-screen video cover the activity's whole window through
        // ChromeClientBase.
        binding.webview.webChromeClient = ChromeClientBase(activity)
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of images, scripts or frames inside the page are ignored; only a
                // failing main page closes the screen.
                if (request.isForMainFrame) {
                    closeWith(Error(error.description?.toString() ?: "Page failed to load"))
                }
            }
        }
        binding.webview.loadUrl(url)
    }

    override fun initListeners() {
        super.initListeners()
        binding.imgClose.setOnSingleClickListener { closeWith(null) }
    }

    /**
     * A back press or any other navigation away also ends in answer(null), so the receiver hears
     * exactly once however the page is left.
     */
    override fun navigateBack(isForce: Boolean, isExecutePending: Boolean) {
        super.navigateBack(isForce, isExecutePending)
        answer(null)
    }

    /**
     * Answering before navigating makes the given error the one broadcast. For a load error,
     * answer(Error) sets the flag, then navigateBack's answer(null) returns early.
     */
    private fun closeWith(error: Error?) {
        answer(error)
        navigateBack(true, true)
    }

    private fun answer(error: Error?) {
        if (isAnswered) return
        isAnswered = true
        BroadcastHelper.getInstance(requireContext()).sendBroadcast(BroadcastPayload(error), "show_page")
    }
}
