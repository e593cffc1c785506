/*
 * Shows a page in a web view with JavaScript and DOM storage on, and reports back once through the
 * fragment result "is_success". A missing or blank URL, a load error or the close button can each
 * end the screen. The isAnswered flag lets only the first of them set the result and navigate
 * back.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import vng.com.sdk.databinding.SdkWebviewBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment

/**
 * The page a signed-in user is shown after the login ("url"), over the login screen. Closing it
 * answers "is_success" true; a page that cannot be shown (no URL, a load error) answers false,
 * and the login ends without the user.
 */
class PopupWebViewFragment : BaseFragment<SdkWebviewBinding, WebViewModel>() {

    /**
     * Set by the first answer, so a later close tap or error does nothing and the result is set
     * only once.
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
            // Posted to the root view so the answer and the navigation back run after initViews
            // returns, not from inside view setup.
            binding.root.post { answer(false) }
            return
        }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            @Deprecated("Called for the main page's errors on every API level")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                // Any error this overload reports answers false, even after the page has appeared,
                // so a later failure still ends the screen.
                answer(false)
            }
        }
        binding.webview.loadUrl(url)
    }

    override fun initListeners() {
        super.initListeners()
        binding.imgClose.setOnSingleClickListener { answer(true) }
    }

    override fun onDestroyView() {
        // The web view is destroyed while the binding still holds it, before super.onDestroyView
        // runs.
        binding.webview.destroy()
        super.onDestroyView()
    }

    private fun answer(isSuccess: Boolean) {
        if (isAnswered) return
        isAnswered = true
        setResultAndNavigateBack(bundleOf("is_success" to isSuccess), true)
    }
}
