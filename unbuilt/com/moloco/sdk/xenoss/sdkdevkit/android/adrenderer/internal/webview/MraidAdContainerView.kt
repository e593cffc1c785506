/*
 * Hosts an MRAID ad in a black, full-size FrameLayout that always keeps an AdScreenView as a
 * child. Beneath that view it swaps at most one content view as the AdViewModel state changes.
 * While the view is attached, a coroutine on the main-immediate dispatcher collects
 * adViewModel.state and passes each state to setAdState. setAdState builds a web-view renderer for
 * AdWebViewState, a VastComposeView for NativeAdState, and no view for the remaining states, then
 * cross-fades the swap. Close requests go through requestClose, which is gated by an
 * isCloseEnabled flow shared with the web-view renderer.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.transition.Fade
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.R
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.Schedulers
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdScreenContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdScreenView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdUiEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel.AdViewState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastComposeView
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.buttons.model.AdButtonInfo
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
internal class MraidAdContainerView(
    context: Context,
    private val adViewModel: AdViewModel,
    private val webView: WebView,
    private val renderMode: Int,
    private val onButtonRendered: (AdButtonInfo) -> Unit,
    private val onClose: () -> Unit,
    private val adWebViewRenderer: (
        Context,
        WebView,
        Int,
        MutableStateFlow<Boolean>,
        (AdButtonInfo) -> Unit,
        () -> Unit,
        () -> Unit,
        AdRenderParams?,
        Dp,
        Boolean,
    ) -> View,
    private val renderParams: AdRenderParams?,
    contentFactory: ((Context, Flow<AdUiEvent>, () -> Unit, (AdButtonInfo) -> Unit, () -> Unit) -> AdScreenContent)?,
    secondaryContentFactory: ((Context, Flow<AdUiEvent>, () -> Unit, (AdButtonInfo) -> Unit, () -> Unit) -> AdScreenContent)?,
    private val onCloseOrSkipButtonShown: () -> Unit
) : FrameLayout(context) {

    companion object {
        const val TAG: String = "MraidAdContainerScreen"
    }

    /**
     * Created in onAttachedToWindow and cancelled and cleared in onDetachedFromWindow, so it is
     * null whenever the view is detached.
     */
    private var scope: CoroutineScope? = null

    private val mainContext = Schedulers.get().mainImmediate

    private val adScreenView: AdScreenView

    private var currentView: View? = null
    private var currentState: AdViewState? = null

    /**
     * renderMode 0 starts with close allowed and any other mode starts with it blocked. The same
     * flow instance is handed to adWebViewRenderer, which can change it, and requestClose reads
     * its latest value.
     */
    private val isCloseEnabled = if (renderMode == 0) {
        MutableStateFlow(true)
    } else {
        MutableStateFlow(false)
    }

    init {
        setBackgroundColor(Color.BLACK)
        contentDescription = TAG
        tag = TAG
        adScreenView = AdScreenView(
            context = context,
            adViewModel = adViewModel,
            contentFactory = contentFactory,
            secondaryContentFactory = secondaryContentFactory
        )
        // Content views are later inserted at this view's index, so adScreenView stays after them
        // in child order and draws on top.
        addView(adScreenView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh Job is needed on every attach, because the previous scope was cancelled on
        // detach and cannot launch again.
        scope = CoroutineScope(Job() + mainContext)
        scope?.launch {
            adViewModel.state.collect { state ->
                setAdState(state)
            }
        }
    }

    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    fun requestClose() {
        // While the flag is false, the request is dropped without any callback.
        if(isCloseEnabled.value) {
            onClose()
        }
    }

    fun setAdState(state: AdViewState?) {
        // Stops repeated emissions of an equal state from rebuilding the renderer or restarting
        // the fade.
        if (currentState == state) return

        val newView = when (state) {
            is AdViewState.AdWebViewState -> {
                // The close action is wrapped as requestClose instead of onClose, so a close from
                // the renderer also respects isCloseEnabled.
                adWebViewRenderer(
                    context,
                    webView,
                    renderMode,
                    isCloseEnabled,
                    onButtonRendered,
                    { requestClose() },
                    {
                        MolocoLogger.info(
                            "AdWebViewRenderer",
                            "Skip button shown callback triggered in MraidAdContainerView"
                        )
                        onCloseOrSkipButtonShown()
                    },
                    renderParams,
                    defaultAdWebViewPadding(),
                    true,
                )
            }

            is AdViewState.NativeAdState -> {
                VastComposeView(context, state.decodedAd, null, null)
            }

            is AdViewState.LoadingAdState, is AdViewState.ErrorAdState, null -> null
        }
        // Recorded before the view comparison, so a state change that leaves the view the same
        // still updates currentState.
        currentState = state

        // Going from LoadingAdState to ErrorAdState, for example, gives null on both sides and
        // returns here with no transition.
        if (currentView == newView) return

        // The resource value is in milliseconds, and Fade.duration expects milliseconds as a Long.
        val transitionDuration = resources.getInteger(R.integer.moloco_vast_renderer_crossfade_duration_ms).toLong()
        val fadeTransition = Fade().apply {
            duration = transitionDuration
        }

        // Must run before the removeView and addView below, so that both changes are captured and
        // animated as a fade.
        TransitionManager.beginDelayedTransition(
            this,
            fadeTransition
        )

        currentView?.let { removeView(it) }
        currentView = null

        if (newView != null) {
            // Inserting at adScreenView's index places the new view beneath it, e.g. children
            // [adScreenView] become [newView, adScreenView].
            val adScreenIndex = indexOfChild(adScreenView)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(newView, adScreenIndex, params)
            currentView = newView
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each touch is reported to DetectTouchUtils under "com.moloco" first, and the normal
        // dispatch result is returned unchanged.
        DetectTouchUtils.viewOnTouch("com.moloco", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The condition is always false, so the view always measures normally.
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
