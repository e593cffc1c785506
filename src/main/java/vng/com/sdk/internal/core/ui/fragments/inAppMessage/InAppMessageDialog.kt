/*
 * Renders one in-app message in an overlay screen, choosing by message type between three native
 * layouts inflated from view stubs and a WebView for the H5 types. render records an impression,
 * builds the chosen layout, then wires dismissal: either a timed auto-dismiss coroutine whose
 * remaining time carries across onStop and onStart, or a tap outside the modal. Images load
 * through Glide with up to three attempts via ImageLoadListener and ImageRetryRunnable, which call
 * back into loadImage and trackRenderError. Buttons, image taps and close views route into
 * handleAction or finishWith, and the finished flag lets at most one finish reach onFinish.
 */
package vng.com.sdk.internal.core.ui.fragments.inAppMessage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.safedk.android.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import vng.com.sdk.R
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.databinding.FullModalBinding
import vng.com.sdk.databinding.HalfModalBinding
import vng.com.sdk.databinding.HeaderBinding
import vng.com.sdk.databinding.InAppMessageBinding
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.data.models.ActionType
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.InAppMessagePayload
import vng.com.sdk.internal.core.data.models.InAppMessageType
import vng.com.sdk.internal.core.data.models.InappMessageAction
import vng.com.sdk.internal.core.enums.EventType
import vng.com.sdk.internal.core.helper.AppInboxOverlayManager
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.dp
import vng.com.sdk.internal.core.helper.extensions.screenWidthPx
import vng.com.sdk.internal.core.helper.extensions.setSafeClick
import vng.com.sdk.internal.core.notification.push.NotificationTracker
import vng.com.sdk.internal.core.ui.base.BaseBindingScreen
import vng.com.sdk.internal.core.ui.base.OverlaySizes
import vng.com.sdk.internal.core.ui.views.CustomWebView

/**
 * onFinish is handed to the base screen and called by finishWith; onImeFocusChange enables the JS
 * keyboard bridge and onImeFocusRequest the tap-to-focus listener, each only when non-null.
 */
internal class InAppMessageDialog(
    binding: InAppMessageBinding,
    activity: Activity,
    private val message: InAppMessageModel,
    private val isFromAppInbox: Boolean,
    private val coroutineScope: CoroutineScope,
    onFinish: (isCompleted: Boolean, sendBroadcast: Boolean) -> Unit,
    private val onImeFocusChange: ((hasFocus: Boolean) -> Unit)? = null,
    private val onImeFocusRequest: ((x: Float, y: Float) -> Unit)? = null
) : BaseBindingScreen<InAppMessageBinding>(binding, activity, onFinish) {

    /**
     * Each binding stays null until its stub is inflated; the outside-tap bounds check,
     * animateOutHeader and applyLayoutForType read them and skip or fall back when null.
     */
    private var headerBinding: HeaderBinding? = null
    private var halfModalBinding: HalfModalBinding? = null
    private var fullModalBinding: FullModalBinding? = null

    /**
     * Auto-dismiss state: the running delay job, the action it runs, when it was last launched,
     * and the milliseconds still owed, which onStop shrinks and onStart resumes from.
     */
    private var autoDismissJob: Job? = null
    private var onAutoDismiss: (() -> Unit)? = null
    private var autoDismissStartedAt: Long = 0
    private var autoDismissRemainingMs: Long = 0

    /**
     * Set by finishWith and finishActivity so that several close paths firing together, such as a
     * button, a timeout and a tap, finish only once.
     */
    private var finished = false

    /**
     * Each returns null for any layout the current message type did not inflate.
     */
    fun getFullModalBinding(): FullModalBinding? = fullModalBinding
    fun getHalfModalBinding(): HalfModalBinding? = halfModalBinding
    fun getHeaderBinding(): HeaderBinding? = headerBinding

    override fun render() {
        // Enforce rounded corners on root content container
        binding.fltContent.outlineProvider = ViewOutlineProvider.BACKGROUND
        binding.fltContent.clipToOutline = true

        SdkLogger.log(SdkLogger.LogTag.tag, "Displaying message: ${message.msgId}")

        // The impression is recorded before the type is checked, so an unsupported message still
        // logs one before its render error.
        NotificationTracker.onNotificationImpression(
            context = activity,
            eventType = EventType.IN_APP,
            notificationData = message.toMap()
        )

        when (message.type) {

            // The native branches return early because each setup function calls setupDismissTouch
            // itself.
            InAppMessageType.NATIVE_HEADER -> {
                setupHeader(message)
                return
            }

            InAppMessageType.NATIVE_HALF_MODAL -> {
                setupHalfModal(message)
                return
            }

            InAppMessageType.NATIVE_FULL_MODAL -> {
                setupFullModal(message)
                return
            }

            InAppMessageType.H5_FULL_SCREEN,
            InAppMessageType.H5_BANNER -> {

                // Ensure content layout is visible
                binding.fltContent.visibility = View.VISIBLE

                loadWebContent(activity, message)
            }

            else -> {
                // Unsupported types finish at once but still fall through to setupDismissTouch
                // below; the finished flag stops any later finish from calling onFinish again.
                trackRenderError(
                    "unsupported_type",
                    "Unsupported in-app message type: ${message.type}"
                )
                finishWith(true)
            }
        }

        // Only the H5 branch and the unsupported branch reach this line.
        setupDismissTouch()
    }

    // ----------------------------------
    // HALF MODAL
    // ----------------------------------

    private fun setupHalfModal(message: InAppMessageModel) {

        // Hide content layout before inflating stub
        binding.fltContent.visibility = View.GONE

        // Inflate half modal layout (ViewStub)
        val inflatedView = binding.stubHalfModal.inflate()
        halfModalBinding = HalfModalBinding.bind(inflatedView)

        // Apply sizing AFTER inflate
        applyLayoutForType(InAppMessageType.NATIVE_HALF_MODAL)

        val halfModal = halfModalBinding
        if (halfModal != null) {
            val payload = message.payload

            // -------- Title --------
            payload?.title
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // Title and body are set only when non-empty; otherwise their views keep the
                    // visibility from the layout.
                    halfModal.tvTitle.text = it
                    halfModal.tvTitle.visibility = View.VISIBLE
                }

            // -------- Body --------
            payload?.body
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    halfModal.tvBody.text = it
                    halfModal.tvBody.visibility = View.VISIBLE
                }

            // -------- Image --------
            val imageUrl = payload?.imageUrl ?: payload?.fallbackImageUrl

            // fallbackImageUrl is used only when imageUrl is null; an empty imageUrl skips the
            // image here without trying the fallback.
            if (!imageUrl.isNullOrEmpty()) {
                halfModal.imgBanner.visibility = View.VISIBLE
                // After three failed attempts the banner is hidden rather than left showing the
                // placeholder.
                loadImage(imageUrl, halfModal.imgBanner, 0, onFailed = { hideHalfModalBanner(halfModal) })
                bindImageTap(halfModal.imgBanner, payload)
            }

            // BUTTONS
            renderButtons(halfModal.llButtons, payload?.buttons, halfModal.bottomSpacer)

            // CLOSE
            halfModal.imgClose.setSafeClick {
                NotificationTracker.onNotificationClose(activity, EventType.IN_APP, message.toMap())
                finishWith(true)
            }
        }

        setupDismissTouch()
    }

    // ----------------------------------
    // HEADER
    // ----------------------------------

    private fun setupHeader(message: InAppMessageModel) {

        // Hide content layout before inflating stub
        binding.fltContent.visibility = View.GONE

        // Inflate header layout (ViewStub)
        val inflatedView = binding.stubHeader.inflate()
        val header = HeaderBinding.bind(inflatedView)

        headerBinding = header

        val payload = message.payload

        // TITLE
        payload?.title?.takeIf { it.isNotEmpty() }
            ?.let { header.tvTitle.apply { text = it; visibility = View.VISIBLE } }

        // BODY
        payload?.body?.takeIf { it.isNotEmpty() }
            ?.let { header.tvBody.apply { text = it; visibility = View.VISIBLE } }

        // THUMBNAIL
        val imageUrl = payload?.imageUrl ?: payload?.fallbackImageUrl
        if (!imageUrl.isNullOrEmpty()) {
            header.imgThumbnail.visibility = View.VISIBLE
            // A thumbnail that fails all three attempts is hidden.
            loadImage(imageUrl, header.imgThumbnail, 0, onFailed = { hideHeaderThumbnail(header) })
            bindImageTap(header.imgThumbnail, payload)
        }

        // BUTTONS
        renderButtons(header.llButtons, payload?.buttons, header.bottomSpacer)

        // CLOSE
        header.imgClose.setSafeClick {
            NotificationTracker.onNotificationClose(context = activity, eventType = EventType.IN_APP, notificationData = message.toMap())
            // From the app inbox the header closes at once; otherwise it slides up first and
            // finishes when the animation ends.
            if (isFromAppInbox) finishWith(true) else animateOutHeader { finishWith(true) }
        }

        // The header gets the swipe-up gesture in addition to whichever dismissal mode
        // setupDismissTouch picks.
        setupHeaderSwipe(header.root, message)
        setupDismissTouch()
    }

    // ----------------------------------
    // FULL MODAL
    // ----------------------------------

    private fun setupFullModal(message: InAppMessageModel) {

        // Hide content layout before inflating stub
        binding.fltContent.visibility = View.GONE

        // The retry row sets the modal up again: the stub, inflated once, is replaced by its view.
        val inflatedView = fullModalBinding?.root ?: binding.stubFullModal.inflate()
        // Binding the same root again yields a fresh binding object over the views already
        // inflated.
        val fullModal = FullModalBinding.bind(inflatedView)
        fullModalBinding = fullModal

        applyLayoutForType(InAppMessageType.NATIVE_FULL_MODAL)

        val payload = message.payload

        // -------- IMAGE POSTER --------
        val imageUrl = payload?.imageUrl ?: payload?.fallbackImageUrl

        if (!imageUrl.isNullOrEmpty()) {
            // Hides any retry row left from an earlier failed attempt before loading again.
            fullModal.llRetry.visibility = View.GONE
            // When all three attempts fail, the poster turns grey and a retry row appears; the
            // modal does not close.
            loadImage(imageUrl, fullModal.imgPoster, 0, onFailed = { bindRetryAction(fullModal, message) })
            bindImageTap(fullModal.imgPoster, payload)
        }

        // -------- BUTTONS --------
        renderButtons(fullModal.llButtons, payload?.buttons, fullModal.bottomSpacer)

        // -------- CLOSE --------
        fullModal.imgClose.setSafeClick {
            NotificationTracker.onNotificationClose(activity, EventType.IN_APP, message.toMap())
            finishWith(true)
        }

        setupDismissTouch()
    }

    /**
     * Tapping the retry row runs setupFullModal again, which reuses the inflated root, rebuilds
     * the buttons, reloads the poster from attempt 0 and restarts any auto-dismiss countdown from
     * the full timeout.
     */
    private fun bindRetryAction(fullModal: FullModalBinding, model: InAppMessageModel) {
        fullModal.imgPoster.setBackgroundColor(Color.LTGRAY)
        fullModal.llRetry.apply {
            visibility = View.VISIBLE
            setSafeClick {
                setupFullModal(model)
            }
        }
    }

    /**
     * Picks one dismissal mode: a positive timeoutSec schedules auto-dismiss, any timeoutSec at
     * all returns without touch dismissal, and only when timeoutSec is absent can a tap outside
     * the modal close it.
     */
    private fun setupDismissTouch() {
        val payload = message.payload ?: return

        val timeoutSec = payload.timeoutSec
        if (timeoutSec != null) {
            val seconds = timeoutSec.toInt()
            if (seconds > 0) {
                // Example: a timeoutSec of 5 gives 5000 ms remaining, which startAutoDismiss waits
                // out unless onStop pauses it.
                autoDismissRemainingMs = seconds * 1000L
                // Headers not opened from the app inbox slide out before finishing, the same as
                // their close button and swipe.
                onAutoDismiss = if (message.type == InAppMessageType.NATIVE_HEADER && !isFromAppInbox) {
                    { animateOutHeader { finishWith(true) } }
                } else {
                    { finishWith(true) }
                }
                startAutoDismiss()
            }
            return
        }

        // Without an explicit touchDismiss, every type except NATIVE_HEADER closes on an outside
        // tap.
        val touchDismiss = payload.touchDismiss
            ?: (message.type != InAppMessageType.NATIVE_HEADER)

        if (!touchDismiss) return

        val slop = ViewConfiguration.get(activity).scaledTouchSlop
        var startX = 0f
        var startY = 0f
        var isOutsideModal = false
        binding.rootContainer.isClickable = true
        // This listener only sees touches that no child view consumed. It claims a gesture on
        // ACTION_DOWN only when the touch lands outside the modal, and claiming it is what
        // delivers the matching ACTION_UP here.
        binding.rootContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX
                    startY = event.rawY
                    isOutsideModal = false

                    // The box tested is the root of whichever layout this type inflated, or
                    // fltContent for the H5 types.
                    val modalView = when (message.type) {
                        InAppMessageType.NATIVE_HEADER -> headerBinding?.root
                        InAppMessageType.NATIVE_HALF_MODAL -> halfModalBinding?.root
                        InAppMessageType.NATIVE_FULL_MODAL -> fullModalBinding?.root
                        else -> binding.fltContent
                    }
                    if (modalView != null) {
                        val loc = IntArray(2)
                        modalView.getLocationOnScreen(loc)
                        val left = loc[0]
                        val top = loc[1]
                        val right = left + modalView.width
                        val bottom = top + modalView.height
                        // getLocationOnScreen and rawX/rawY are both screen coordinates, so they
                        // compare directly; points on an edge count as inside.
                        isOutsideModal = !(startX in left.toFloat()..right.toFloat() && startY in top.toFloat()..bottom.toFloat())
                    }
                    isOutsideModal
                }
                MotionEvent.ACTION_CANCEL -> {
                    isOutsideModal = false
                    false
                }
                MotionEvent.ACTION_UP -> {
                    if (isOutsideModal) {
                        val dx = event.rawX - startX
                        val dy = event.rawY - startY
                        // Only a tap closes the message, not a drag; squared distances avoid a
                        // square root. For example, with a slop of 8, dx 3 and dy 4 give 25 <= 64,
                        // which dismisses.
                        if (dx * dx + dy * dy <= slop * slop) {
                            NotificationTracker.onNotificationClose(activity, EventType.IN_APP, message.toMap())
                            finishWith(true)
                            return@setOnTouchListener true
                        }
                    }
                    false
                }
                else -> isOutsideModal
            }
        }
    }

    /**
     * Pauses auto-dismiss by subtracting the time already waited, floored at 0; for example, a
     * 5000 ms countdown stopped after 2000 ms leaves 3000 ms for onStart.
     */
    override fun onStop() {
        autoDismissJob?.let {
            if (it.isActive) {
                val elapsed = System.currentTimeMillis() - autoDismissStartedAt
                autoDismissRemainingMs = maxOf(autoDismissRemainingMs - elapsed, 0L)
            }
        }
        autoDismissJob?.cancel()
    }

    override fun onStart() {
        // Resumes only if time remains and onDestroy has not cleared the action.
        if (autoDismissRemainingMs > 0 && onAutoDismiss != null) {
            startAutoDismiss()
        }
    }

    override fun onDestroy() {
        autoDismissJob?.cancel()
        autoDismissJob = null
        // Clearing onAutoDismiss stops a later onStart from launching the countdown again.
        onAutoDismiss = null
    }

    private fun startAutoDismiss() {
        // Cancelling any earlier job first keeps at most one countdown running; the launch time
        // recorded below is what onStop subtracts from.
        autoDismissJob?.cancel()
        val block = onAutoDismiss ?: return
        if (autoDismissRemainingMs <= 0) return
        autoDismissStartedAt = System.currentTimeMillis()
        // The job runs in the constructor's coroutineScope; cancelling it during the delay skips
        // the block.
        autoDismissJob = coroutineScope.launch {
            delay(autoDismissRemainingMs)
            block()
        }
    }

    /**
     * Moves the header up with the finger and dismisses it once the drag passes swipeThreshold;
     * downward drags never move it.
     */
    private fun setupHeaderSwipe(headerRoot: View, message: InAppMessageModel) {
        var startY = 0f
        val swipeThreshold = dp(80)

        headerRoot.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    // Consuming ACTION_DOWN is required for the later MOVE and UP events to reach
                    // this listener.
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - startY
                    if (dy < 0) {
                        // Only allow upward movement
                        view.translationY = dy
                        true
                    } else {
                        false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val dy = event.rawY - startY
                    // dy is negative for upward motion. For example, with a swipeThreshold of 160,
                    // a release 200 px higher gives -200 < -160 and dismisses, while 100 px higher
                    // snaps back.
                    if (dy < -swipeThreshold) {
                        NotificationTracker.onNotificationClose(activity, EventType.IN_APP, message.toMap())
                        animateOutHeader { finishWith(true) }
                    } else {
                        // Snap back to 0
                        view.animate()
                            .translationY(0f)
                            .setDuration(200)
                            .start()
                    }
                    true
                }
                else -> false
            }
        }
    }

    // ----------------------------------
    // HELPERS
    // ----------------------------------

    private fun hideHalfModalBanner(halfModal: HalfModalBinding) { halfModal.imgBanner.visibility = View.GONE }
    private fun hideHeaderThumbnail(header: HeaderBinding) { header.imgThumbnail.visibility = View.GONE }

    /**
     * Logs a render failure as an "error_data" event whose nested map holds the fixed
     * RENDER_FAILED code, the given type, message and retry count, and the current timestamp.
     */
    internal fun trackRenderError(errorType: String, errorMessage: String, retryCount: Int = 0) {
        val errorData = hashMapOf(
            "error_timestamp" to currentTimestamp(),
            "error_code" to "RENDER_FAILED",
            "error_type" to errorType,
            "retry_count" to retryCount,
            "error_message" to errorMessage
        )
        SdkCore.getInstance().logEvent(
            eventName = "error_data",
            data = hashMapOf("error_data" to errorData),
            TrackingType.APOLLO()
        )
    }

    /**
     * The default scaleType is read before the body switches the view to CENTER, so the caller's
     * original mode is the one ImageLoadListener restores; retries pass it explicitly for the same
     * reason.
     */
    internal fun loadImage(
        url: String,
        view: ImageView,
        retryCount: Int,
        scaleType: ImageView.ScaleType = view.scaleType,
        onFailed: () -> Unit
    ) {
        // CENTER keeps the loading placeholder at its own size while the request runs.
        view.scaleType = ImageView.ScaleType.CENTER

        // Loads at once only when the view has a settled layout; otherwise it waits for the next
        // layout change, and the listener removes itself so the load starts only once.
        if (view.isLaidOut && !view.isLayoutRequested) {
            doLoadImage(url, view, retryCount, scaleType, onFailed)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    v.removeOnLayoutChangeListener(this)
                    doLoadImage(url, view, retryCount, scaleType, onFailed)
                }
            })
        }
    }

    private fun doLoadImage(url: String, view: ImageView, retryCount: Int, scaleType: ImageView.ScaleType, onFailed: () -> Unit) {
        // Glide.with(activity) ties the request to the activity's lifecycle; failures, including
        // the 5000 ms timeout, go to ImageLoadListener, which drives the retries.
        Glide.with(activity)
            .load(url)
            .apply(
                RequestOptions()
                    .timeout(5000)
                    .placeholder(R.drawable.sdk_ic_thumb_loading)
            )
            .listener(ImageLoadListener(view, retryCount, this, url, scaleType, onFailed))
            .into(view)
    }

    private fun bindImageTap(imgView: ImageView, payload: InAppMessagePayload?) {
        // Makes the image tappable only when the payload has an action type and a non-empty action
        // value; otherwise a tap does nothing.
        if (payload == null) return

        val actionType = payload.actionType ?: return
        val actionValue = payload.actionValue ?: return

        if (actionValue.isEmpty()) return

        imgView.setSafeClick {
            NotificationTracker.onInAppImageClicked(
                context = activity,
                notificationData = message.toMap()
            )

            handleAction(actionType, actionValue)
        }
    }

    // ----------------------------------
    // BUTTON RENDERER (2 BUTTONS ONLY, LINEAR LAYOUT)
    // ----------------------------------

    private fun renderButtons(llButtons: LinearLayout, actions: List<InappMessageAction>?, bottomSpacer: View? = null) {

        // Clearing first lets a retried full modal rebuild its buttons without duplicating them.
        llButtons.removeAllViews()

        // Keeps the first two actions that have a type, in payload order; null-type actions are
        // dropped before counting, so [null, A, B, C] yields [A, B].
        val buttons: List<InappMessageAction> = actions
            ?.asSequence()
            ?.filter { it.type != null }
            ?.take(2)
            ?.toList()
            ?: emptyList()

        if (buttons.isEmpty()) {
            llButtons.visibility = View.GONE
            val type = message.type
            // With no buttons, headers and half modals show the spacer as bottom padding; other
            // types hide it.
            bottomSpacer?.visibility = if (
                type == InAppMessageType.NATIVE_HEADER || type == InAppMessageType.NATIVE_HALF_MODAL
            ) View.VISIBLE else View.GONE
            return
        }

        llButtons.visibility = View.VISIBLE
        bottomSpacer?.visibility = View.GONE

        val ctx = llButtons.context
        val gapPx = dp(8)
        val accentColor = Color.parseColor("#FF6900")
        val buttonHeightPx = dp(32)

        // Sorting after take(2) moves a primary button to the end: [primary A, secondary B] lays
        // out as B then A, with the gap only before the second button.
        buttons.sortedWith(ButtonPriorityComparator()).forEachIndexed { index, action ->

            val isPrimary = action.style == "primary"
            val style = if (isPrimary) R.style.SDKTheme_Button_Primary else R.style.SDKTheme_Button_Secondary
            val ctxWrapper = ContextThemeWrapper(ctx, style)
            val btn = Button(ctxWrapper, null, style)

            btn.text = action.label
            btn.textSize = 10f
            btn.isAllCaps = false
            btn.setSingleLine(true)
            btn.ellipsize = TextUtils.TruncateAt.END
            btn.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

            val outlineDrawable = GradientDrawable().apply {
                cornerRadius = dp(4).toFloat()
                if (isPrimary) {
                    setColor(accentColor)
                } else {
                    setColor(Color.WHITE)
                    setStroke(dp(1), accentColor)
                }
            }
            btn.background = outlineDrawable
            btn.setTextColor(if (isPrimary) Color.WHITE else accentColor)
            btn.setPadding(0, dp(4), 0, dp(4))

            // A width of 0 with weight 1 splits the row equally between the buttons.
            val lp = LinearLayout.LayoutParams(0, buttonHeightPx, 1f)
            if (index > 0) lp.marginStart = gapPx
            btn.layoutParams = lp

            btn.setSafeClick {
                val actionValue = action.value
                // A click counts as a button click only when the action carries a value; DISMISS
                // also records a close before handleAction runs.
                if (!actionValue.isNullOrEmpty()) {
                    NotificationTracker.onInAppButtonClicked(activity, message.toMap(), action.label)
                }
                if (action.type == ActionType.DISMISS) {
                    NotificationTracker.onNotificationClose(activity, EventType.IN_APP, message.toMap())
                }
                handleAction(action.type, action.value)
            }

            llButtons.addView(btn)
        }
    }

    // ----------------------------------
    // ACTION HANDLER
    // ----------------------------------

    private fun handleAction(type: ActionType?, value: String?) {

        // DISMISS finishes before the value check, so a dismiss button works with an empty value.
        // With a value, it also reaches the DISMISS branch below, and the finished flag lets only
        // one of these finishes reach onFinish.
        if (type == ActionType.DISMISS) {
            if (message.type == InAppMessageType.NATIVE_HEADER && !isFromAppInbox) {
                animateOutHeader { finishWith(true) }
            } else {
                finishWith(true)
            }
        }

        if (value.isNullOrBlank() || value.trim().isEmpty()) return;

        when (type) {

            ActionType.URL_INTERNAL,
            ActionType.URL -> {
                // Both URL kinds open in the SDK's own web page view, and then the message closes.
                SdkCore.getInstance().showWebPage(value, null)
                finishWith(true)
            }

            ActionType.URL_EXTERNAL -> {
                // The message closes before the external app is launched; if the launch fails, the
                // error is logged and the message stays closed.
                finishWith(true)
                try {
                    val webpage = Uri.parse(value)

                    val intent = Intent(Intent.ACTION_VIEW, webpage).apply {
                        // NEW_TASK lets startActivity run from contextSDK even when it is not an
                        // Activity context.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    startActivityLogged(SdkCore.getInstance().contextSDK, intent) // Start in SDK Context
                } catch (e: Exception) {
                    SdkLogger.error(
                        SdkLogger.LogTag.tag,
                        "Failed to open external URL: $value",
                        e
                    )
                }
            }

            ActionType.DEEP_LINK -> {
                // From the app inbox, the host activity itself is closed without calling onFinish;
                // otherwise onFinish runs with sendBroadcast false.
                if (isFromAppInbox) {
                    finishActivity()
                } else {
                    finishWith(true, false)
                }
                val sdk = SdkCore.getInstance()
                val scope = sdk.mainScope
                // The follow-up runs in the SDK's mainScope rather than this dialog's scope, so it
                // outlives the closed screen. After 1 s it passes the link to the deep link
                // listener, then sends show_app_inbox, or show_in_app_message with isShow true.
                scope.launch {
                    delay(1000)
                    AppInboxOverlayManager.onDismissCancelled()
                    sdk.deepLinkListener?.onDeepLink(value)
                    when {
                        isFromAppInbox -> BroadcastHelper.getInstance(application = sdk.contextSDK)
                            .sendBroadcast(
                                payload = BroadcastPayload(),
                                key = "show_app_inbox"
                            )

                        else -> BroadcastHelper.getInstance(application = sdk.contextSDK)
                            .sendBroadcast(
                                payload = BroadcastPayload(isShow = true),
                                key = "show_in_app_message"
                            )
                    }
                }
            }

            ActionType.DISMISS -> {
                if (message.type == InAppMessageType.NATIVE_HEADER && !isFromAppInbox) {
                    animateOutHeader { finishWith(true) }
                } else {
                    finishWith(true)
                }
            }

            else -> Unit
        }
    }

    // ----------------------------------
    // WEBVIEW LOADER
    // ----------------------------------

    private fun loadWebContent(
        activity: Activity,
        message: InAppMessageModel
    ) {
        // The cast requires the stub's layout to inflate to a CustomWebView.
        val view = binding.stubWebView.inflate() as CustomWebView
        // focusEditableAt looks up the WebView by this tag.
        view.tag = "webview" // Tag used to find the WebView for IME focus

        // Register JS bridge for IME focus
        if (onImeFocusChange != null) {
            // The bridge is exposed to page scripts as window.AndroidIme, the name the injected
            // focus script calls.
            view.addJavascriptInterface(ImeJsBridge(), "AndroidIme")
        }

        // Register tap-to-focus: only for EDIT_TEXT_TYPE hit results
        if (onImeFocusRequest != null) {
            // On ACTION_UP, if the WebView's hit test reports an editable field, the view-local
            // touch coordinates go to onImeFocusRequest.
            view.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val hitResult = view.hitTestResult
                    if (hitResult.type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                        SdkLogger.log(SdkLogger.LogTag.tag,
                            "[SDK-1309] A18 EDIT_TEXT_TYPE detected at (${event.x}, ${event.y})")
                        onImeFocusRequest?.invoke(event.x, event.y)
                    }
                }
                false // Don't consume — let WebView handle scrolling/links/etc.
            }
        }

        view.setBackgroundColor(Color.WHITE)
        // JavaScript must be on for both the bridge and the injected focus script; wide viewport
        // with overview mode fits the page to the view width.
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.loadWithOverviewMode = true
        view.settings.useWideViewPort = true
        view.settings.builtInZoomControls = false
        view.settings.displayZoomControls = false

        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Inject IME listener to detect input focus/blur via JS bridge
                if (onImeFocusChange != null) {
                    // Runs after every page finish, including reloads and navigations, as long as
                    // the focus callback exists.
                    view?.evaluateJavascript(passImeScript, null)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // WebView errors are only logged as render errors; the message stays open.
                trackRenderError(
                    "webview_error",
                    "WebView error $errorCode: $description, url=$failingUrl"
                )
            }
        }

        val payload = message.payload
        // A missing payload or webUrl passes an empty string to loadUrl.
        val webUrl = payload?.webUrl ?: ""
        view.loadUrl(webUrl)
        SdkLogger.trace("iam_ui_render_done", "5 of 5 steps")
    }

    /**
     * Slides the header up by its own height plus dp(20) over 300 ms, then runs onEnd; without a
     * header binding onEnd runs immediately, so callers for other types still finish.
     */
    private fun animateOutHeader(onEnd: () -> Unit) {
        val headerRoot = headerBinding?.root
        if (headerRoot != null) {
            headerRoot.animate()
                .translationY(-headerRoot.height.toFloat() - dp(20))
                .setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction { onEnd() }
                .start()
        } else {
            onEnd()
        }
    }

    /**
         * JS bridge exposed as `window.AndroidIme` on the WebView.
         * Forwards input focus/blur from JS to the host client's IME callback.
         */
        inner class ImeJsBridge {
            /**
             * Read and written only on the main thread, because both bridge entry points post to
             * rootContainer before touching it.
             */
            private var pendingRunnable: Runnable? = null

            @JavascriptInterface
            fun requestIme() {
                // JavascriptInterface methods are called on a WebView background thread, so the
                // work is posted to the UI thread.
                binding.rootContainer.post { requestImeFocus() }
            }

            @JavascriptInterface
            fun releaseIme() {
                binding.rootContainer.post { scheduleImeRelease() }
            }

            private fun requestImeFocus() {
                // Cancelling a pending release means a blur followed by a focus within
                // DEBOUNCE_DELAY_MS reports only true; for example, a blur at 0 ms and a focus at
                // 50 ms.
                pendingRunnable?.let { binding.rootContainer.removeCallbacks(it) }
                pendingRunnable = null
                onImeFocusChange?.invoke(true)
            }

            private fun scheduleImeRelease() {
                pendingRunnable?.let { binding.rootContainer.removeCallbacks(it) }
                val runnable = Runnable { notifyImeReleased() }
                pendingRunnable = runnable
                // If no focus arrives within DEBOUNCE_DELAY_MS, onImeFocusChange(false) fires
                // once.
                binding.rootContainer.postDelayed(runnable, DEBOUNCE_DELAY_MS)
            }

            private fun notifyImeReleased() {
                onImeFocusChange?.invoke(false)
            }
        }

    /**
     * JS snippet injected into the WebView to detect input focus/blur.
     * Uses capture phase so it catches events before any custom handlers.
     * Listeners are attached only once via guard flag.
     */
    private val passImeScript = """
        (function() {
            if (window.__passImeListenerAttached) return;
            window.__passImeListenerAttached = true;
            function isEditable(el) {
                if (!el || !el.tagName) return false;
                var tag = el.tagName.toUpperCase();
                if (tag === 'INPUT' || tag === 'TEXTAREA') return true;
                return el.isContentEditable === true;
            }
            document.addEventListener('focusin', function(e) {
                if (isEditable(e.target)) { AndroidIme.requestIme(); }
            }, true);
            document.addEventListener('focusout', function(e) {
                if (isEditable(e.target)) { AndroidIme.releaseIme(); }
            }, true);
        })();
    """.trimIndent()

    // ----------------------------------
    // LAYOUT HELPERS
    // ----------------------------------

    /** Bind a close button that dismisses the message. */
    fun bindCloseClick(closeView: View) {
        // Applies the same tracking and finish as the built-in close buttons to a close view
        // supplied by the caller.
        closeView.setSafeClick {
            NotificationTracker.onNotificationClose(context = activity, eventType = EventType.IN_APP, notificationData = message.toMap())
            finishWith(true)
        }
    }

    /**
     * Must run after the matching stub is bound; a null binding makes it return without changes.
     */
    fun applyLayoutForType(type: InAppMessageType) {
        val screenWidth = activity.screenWidthPx()

        when (type) {

            InAppMessageType.NATIVE_HALF_MODAL -> {
                val root = halfModalBinding?.root ?: return

                // The half modal width comes from OverlaySizes.getPanelHeight of the screen width;
                // it is centered with wrap-content height.
                val width = OverlaySizes.getPanelHeight(screenWidth)

                // The cast throws unless the root's layout params are FrameLayout params.
                root.layoutParams = (root.layoutParams as FrameLayout.LayoutParams).apply {
                    this.width = width
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }
            }

            InAppMessageType.NATIVE_FULL_MODAL -> {
                val poster = fullModalBinding?.imgPoster ?: return
                val size = OverlaySizes.getDialogSize(screenWidth)

                // For the full modal only the poster is sized, to the width and height from
                // OverlaySizes.getDialogSize.
                poster.layoutParams = poster.layoutParams.apply {
                    width = size.widthPx
                    height = size.heightPx
                }
            }

            else -> Unit
        }
    }

    fun animateIn(view: View) {
        // Starts the view above its final spot by its height plus dp(20); before layout its height
        // is 0, so the offset is only dp(20).
        view.translationY = -view.height.toFloat() - dp(20).toFloat()
        view.animate()
            .translationY(0f)
            .setDuration(350)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    // ----------------------------------
    // IME FOCUS
    // ----------------------------------

    /**
     * Focus the element at (x, y) in the WebView using JS elementFromPoint.
     * Works for any text input on the page.
     */
    fun focusEditableAt(x: Float, y: Float) {
        // Returns silently when no WebView with the tag exists under fltContent, as for the native
        // message types.
        val webView = binding.fltContent.findViewWithTag<android.webkit.WebView>("webview") ?: return
        // Touch coordinates are in view pixels, while elementFromPoint takes CSS pixels, so they
        // are divided by devicePixelRatio; for example, x 300 at ratio 3 probes CSS x 100.
        val js = """(function(){
            var r = window.devicePixelRatio || 1;
            var el = document.elementFromPoint($x/r, $y/r);
            if (el && typeof el.focus === 'function') { el.focus(); }
        })();""".trimIndent()
        webView.evaluateJavascript(js, null)
        SdkLogger.log(SdkLogger.LogTag.tag, "[SDK-1309] A18 focusEditableAt($x, $y) — JS elementFromPoint.focus()")
    }

    private fun finishWith(isCompleted: Boolean, sendBroadcast: Boolean = true) {
        // Only the first call runs: it cancels the countdown and reports to onFinish.
        // sendBroadcast defaults to true; only the non-inbox deep link passes false.
        if (finished) return
        finished = true
        autoDismissJob?.cancel()
        onFinish.invoke(isCompleted, sendBroadcast)
    }

    private fun finishActivity() {
        // Marks the dialog finished without calling onFinish, and finishes the host activity only
        // if it is not already finishing or destroyed.
        if (finished) return
        finished = true
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }

    companion object {
        /** Debounce delay (ms) before reporting keyboard dismissal to prevent flickering
         *  when moving between form fields. */
        private const val DEBOUNCE_DELAY_MS = 150L

        /** Logs the call through SafeDK, then starts the activity if an intent is given. */
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            // The fixed log line is written before the null check, so it appears even when no
            // activity is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            context.startActivity(intent)
        }
    }

}
