/*
 * Shows a dialog-sized WebView that waits for a deep link back to the game and returns the state
 * that link carries. initViews stores the game id from the arguments in the view model before the
 * first load, so the client can match link schemes against it. A matching link saves the state in
 * the resume token store, reports the close as completed and returns the state under STATE_KEY.
 * The close button instead reports user_closed and returns an empty bundle. Both paths, and
 * onDestroyView, change the host activity's layout through applyCenteredLayout, which acts at most
 * once.
 */
package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.WindowCompat
import vng.com.sdk.databinding.VgsdkFragmentBinding
import vng.com.sdk.internal.core.analytic.AnalyticsEvents
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.helper.ScreenMetrics
import vng.com.sdk.internal.core.helper.extensions.screenType
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.base.BaseFragment

class VgsdkWebViewFragment : BaseFragment<VgsdkFragmentBinding, VgsdkViewModel>() {

    // One-shot guards for analytics and the layout adjustment.
    private var stateSubmitted: Boolean = false
    /**
     * Set on the first load, so trackPageLoaded fires once per fragment instance even if initViews
     * runs again.
     */
    private var pageLoadLogged: Boolean = false
    /**
     * Set once applyCenteredLayout has changed MainActivity's layout, so later calls do nothing.
     */
    private var decorAdjusted: Boolean = false
    // Reports the close reason at most once.
    private val closeReason = CloseReasonTracker()

    override fun getViewModelClass(): Class<VgsdkViewModel> = VgsdkViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): VgsdkFragmentBinding = VgsdkFragmentBinding.inflate(layoutInflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        // Must run before the WebView client sees any link, since the parser compares each link's
        // scheme with this id.
        viewModel.setGameId(arguments?.getString(PARAM_GAME_ID).orEmpty())
        setupWebView()
        // A missing or empty URL leaves the WebView blank and logs no page load.
        arguments?.getString(PARAM_URL)?.let {
            if (it.isNotEmpty()) {
                binding.vgsdkWebView.loadUrl(it)
                // Report the page load only once
                if (!pageLoadLogged) {
                    pageLoadLogged = true
                    AnalyticsEvents.trackPageLoaded(it)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.vgsdkBtnClose.setOnSingleClickListener(this::onCloseClicked)
    }

    override fun onDestroyView() {
        // Applies the host layout change if neither close path has done so, before the WebView is
        // destroyed.
        applyCenteredLayout()
        binding.vgsdkWebView.destroy()
        super.onDestroyView()
    }

    private fun setupWebView() {
        binding.vgsdkWebView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Returning false lets the WebView load any link that is not a matching deep
                    // link carrying a state.
                    val url = request?.url?.toString() ?: return false
                    val state = viewModel.extractStateFromUrl(url) ?: return false
                    // Set before reporting, so the tracker records completed and closeWithReason
                    // ignores later taps.
                    stateSubmitted = true
                    viewModel.resumeTokenStore.save(state)
                    // Persist the state, report the close reason and return the state as result
                    closeReason.consumeCloseReason(stateSubmitted)?.let { AnalyticsEvents.trackClosed(it) }
                    applyCenteredLayout()
                    // The state goes back under STATE_KEY, and returning true stops the WebView
                    // from loading the deep link itself.
                    setResultAndNavigateBack(Bundle().apply { putString(STATE_KEY, state) }, true)
                    return true
                }
            }
        }
    }

    private fun onCloseClicked(view: View) {
        closeWithReason()
    }

    private fun closeWithReason() {
        // Nothing to do once the state has been submitted through the deep link.
        if (stateSubmitted) return
        // stateSubmitted is always false at this point, so this reports user_closed, and the
        // result is an empty bundle.
        closeReason.consumeCloseReason(stateSubmitted)?.let { AnalyticsEvents.trackClosed(it) }
        applyCenteredLayout()
        setResultAndNavigateBack(Bundle(), true)
    }

    override fun isDialogMode(): Boolean = true

    private fun applyCenteredLayout() {
        if (decorAdjusted) return
        // Only a MainActivity host is changed; with any other host the flag stays false, so a
        // later call can try again.
        val mainActivity = activity as? MainActivity ?: return
        decorAdjusted = true
        mainActivity.binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
        val container = mainActivity.binding.fltContent
        // The container must sit in a RelativeLayout; otherwise this cast throws.
        val params = container.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        container.layoutParams = params
        mainActivity.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
    }

    /**
     * screenType 2 swaps the axes: for a 1080x2400 metric the width is 2400*90/100 = 2160, while
     * type 1 and any other value give 1080*90/100 = 972.
     */
    override fun getDialogWidth(): Int? {
        val screenType = baseActivity?.screenType()
        return when (screenType) {
            1 -> ScreenMetrics.width() * SCREEN_90_PERCENT / 100
            2 -> ScreenMetrics.height() * SCREEN_90_PERCENT / 100
            else -> ScreenMetrics.width() * SCREEN_90_PERCENT / 100
        }
    }

    /**
     * Mirrors getDialogWidth: the height is 90% of the screen width for screenType 2 and 90% of
     * the screen height otherwise.
     */
    override fun getDialogHeight(): Int? {
        val screenType = baseActivity?.screenType()
        return when (screenType) {
            1 -> ScreenMetrics.height() * SCREEN_90_PERCENT / 100
            2 -> ScreenMetrics.width() * SCREEN_90_PERCENT / 100
            else -> ScreenMetrics.height() * SCREEN_90_PERCENT / 100
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        reset()
    }

    companion object {
        const val PARAM_URL = "url"
        const val PARAM_GAME_ID = "gameID"
        /**
         * Result key under which the submitted state is returned.
         */
        const val STATE_KEY = "dcform_state"

        private const val SCREEN_90_PERCENT = 90
    }
}
