package vng.com.sdk.internal.core.ui.overlays

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import vng.com.sdk.R
import vng.com.sdk.databinding.InAppMessageBinding
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.helper.OverlayManager
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.dp
import vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageDialog

/**
 * One in-app message drawn over the game's own activity, in its content view. [attach] adds it
 * hidden and posts [OverlayRunnable], which shows it in the layout of its type. When the message
 * is done the overlay leaves [OverlayManager] and tells the SDK on "show_in_app_message".
 */
internal class InAppOverlay(
    private val activity: Activity,
    val model: InAppMessageModel
) {
    lateinit var binding: InAppMessageBinding
        private set

    var dialog: InAppMessageDialog? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var isShown = false

    /**
     * Adds the overlay to the activity's content, hidden until [OverlayRunnable] runs.
     */
    fun attach(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        binding = InAppMessageBinding.inflate(activity.layoutInflater, content, false)
        binding.root.visibility = View.INVISIBLE
        content.addView(binding.root, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        dialog = InAppMessageDialog(
            binding = binding,
            activity = activity,
            message = model,
            isFromAppInbox = false,
            coroutineScope = scope,
            onFinish = { isCompleted, sendBroadcast -> onFinish(isCompleted, sendBroadcast) }
        )
        binding.root.post(OverlayRunnable(this))
    }

    /** The modals and the H5 full screen dim the game behind them. */
    fun showHalfModal() = showDimmed()

    fun showFullModal() = showDimmed()

    fun showH5FullScreen() = showDimmed()

    /**
     * The header sits at the top over the game, which stays undimmed.
     */
    fun showHeader() {
        binding.rootContainer.setBackgroundColor(Color.TRANSPARENT)
        dialog?.render()
    }

    /**
     * The banner is a strip at the bottom of the screen, over the undimmed game.
     */
    fun showH5Banner() {
        binding.rootContainer.setBackgroundColor(Color.TRANSPARENT)
        binding.fltContent.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dp(120), Gravity.BOTTOM
        )
        dialog?.render()
    }

    private fun showDimmed() {
        binding.rootContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.sdk_in_app_dim))
        dialog?.render()
    }

    fun markShown() {
        isShown = true
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] Overlay shown: ${model.msgId}, type=${model.type}")
    }

    /**
     * (Re)starts the message's own timer with the time it has left; a message without a positive
     * timeoutSec has none.
     */
    fun scheduleAutoDismiss() {
        dialog?.onStart()
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }

    /** The timer waits while the game is in the background. */
    fun pause() {
        if (isShown) dialog?.onStop()
    }

    fun resume() {
        if (isShown) dialog?.onStart()
    }

    /**
     * Detaches the overlay from the activity for good.
     */
    fun destroy() {
        dialog?.onDestroy()
        dialog = null
        scope.cancel()
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        dialog?.applyLayoutForType(model.type)
    }

    private fun onFinish(isCompleted: Boolean, sendBroadcast: Boolean) {
        OverlayManager.removeAndDetach(this)
        if (sendBroadcast) {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(isCompleted), "show_in_app_message")
        }
    }
}
