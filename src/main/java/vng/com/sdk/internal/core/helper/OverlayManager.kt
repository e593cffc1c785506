/*
 * Keeps a last-in-first-out stack of in-app overlays shown over an activity, and intercepts Back
 * while the stack is non-empty. When the stack goes from empty to one overlay, push wraps the
 * window callback with BackKeyWrapper. On API 33+ it also registers an OnBackInvokedCallback at
 * overlay priority. pop, onBackPressed and removeAndDetach remove overlays, and whichever call
 * empties the stack undoes both hooks. Lifecycle forwarders pause, resume or reconfigure every
 * overlay. onStop, onDestroy and clearAll destroy all overlays, and they send a
 * "show_in_app_message" broadcast with payload false only if at least one overlay existed. Only
 * push checks that it runs on the main thread.
 */
package vng.com.sdk.internal.core.helper

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Looper
import android.view.KeyEvent
import android.view.Window
import androidx.appcompat.view.WindowCallbackWrapper
import java.lang.ref.WeakReference
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.ui.overlays.InAppOverlay

internal object OverlayManager {
    /**
     * The last element is the top overlay; all adds and removals happen at the end.
     */
    private val overlayStack = ArrayDeque<InAppOverlay>()
    /**
     * This holds the window callback that was in place before wrapping, and it is put back on
     * detach only if our wrapper is still outermost.
     */
    private var savedCallback: Window.Callback? = null
    private var backCallback: BackKeyWrapper? = null
    /**
     * The field is typed as Any and cast back only inside API 33 branches, so its declared type
     * names no API 33 class.
     */
    private var backInvokedCallback: Any? = null
    /**
     * This refers to the activity of the latest push. It is weak, so an overlay left on the stack
     * does not keep a finished activity in memory.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun push(overlay: InAppOverlay, activity: Activity) {
        // check throws IllegalStateException when called off the main thread.
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "[SDK-1309] InAppMessageOverlayManager.push() MUST be called on the main thread. " +
                "Current thread: ${Thread.currentThread().name}"
        }

        // This is read before addLast, so interception is installed only on the empty-to-one
        // transition. Later pushes keep the existing hooks even though activityRef is replaced.
        val isFirst = overlayStack.isEmpty()
        overlay.attach(activity)
        overlayStack.addLast(overlay)
        activityRef = WeakReference(activity)
        SdkLogger.debug(
            SdkLogger.LogTag.inAppMessage(),
            "[SDK-1309] OverlayManager.push: stack size=${overlayStack.size}",
        )

        if (isFirst) {
            attachBackInterception(activity)
        }
    }

    fun hasOverlays(): Boolean = overlayStack.isNotEmpty()

    fun getTopOverlay(): InAppOverlay? = overlayStack.lastOrNull()

    /**
     * pop does the same work as onBackPressed, hide then destroy on the top overlay. It returns
     * false and changes nothing on an empty stack.
     */
    fun pop(): Boolean {
        if (overlayStack.isEmpty()) return false
        val top = overlayStack.removeLast()
        top.hide()
        top.destroy()
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.pop: stack size=${overlayStack.size}")

        if (overlayStack.isEmpty()) {
            detachBackInterception()
        }
        return true
    }

    /**
     * Both Back paths reach this method: the key wrapper and, on API 33+, the dispatcher callback.
     */
    fun onBackPressed(): Boolean {
        if (!hasOverlays()) return false
        val top = overlayStack.removeLast()
        top.hide()
        top.destroy()
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.onBackPressed: popped, stack size=${overlayStack.size}")

        if (overlayStack.isEmpty()) {
            detachBackInterception()
        }
        return true
    }

    /**
     * destroy runs even when the overlay was not in the stack. Detach happens only if this call
     * actually emptied the stack, so removing an unknown overlay from an empty stack does not
     * detach twice.
     */
    fun removeAndDetach(overlay: InAppOverlay) {
        val removed = overlayStack.remove(overlay)
        overlay.destroy()
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.removeAndDetach: wasInStack=$removed, stack size=${overlayStack.size}")

        if (removed && overlayStack.isEmpty()) {
            detachBackInterception()
        }
    }

    fun onBackground() {
        overlayStack.forEach { it.pause() }
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.onBackground: paused ${overlayStack.size} overlays")
    }

    fun onForeground() {
        overlayStack.forEach { it.resume() }
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.onForeground: resumed ${overlayStack.size} overlays")
    }

    fun onDestroy() {
        teardownAndBroadcast("onDestroy")
    }

    fun onStop() {
        teardownAndBroadcast("onStop")
    }

    /**
     * Every window callback is forwarded to the wrapped one, except the Back key-up event, which
     * is consumed while overlays exist. Back key-down is still passed through.
     */
    internal class BackKeyWrapper(
        wrapped: Window.Callback,
        private val manager: OverlayManager,
    ) : WindowCallbackWrapper(wrapped) {

        /**
         * Once set, this flag is never cleared, so a suppressed wrapper stays a plain pass-through
         * for as long as it remains in the window's chain.
         */
        private var suppressed = false

        fun suppressBackKey() {
            suppressed = true
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (!suppressed &&
                event.keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP
            ) {
                if (manager.hasOverlays()) {
                    manager.onBackPressed()
                    return true
                }
            }
            return super.dispatchKeyEvent(event)
        }
    }

    private fun attachBackInterception(activity: Activity) {
        val original = activity.window.callback
        savedCallback = original
        val wrapper = BackKeyWrapper(original, this)
        backCallback = wrapper
        activity.window.callback = wrapper
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] BACK interception attached (WindowCallbackWrapper)")

        // A Throwable here is only logged, so registration failure leaves the key wrapper as the
        // only Back path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                val callback = android.window.OnBackInvokedCallback { onBackInvoked() }
                activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    android.window.OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                    callback,
                )
                backInvokedCallback = callback
                SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] BACK interception attached (OnBackInvokedDispatcher API 33+)")
            } catch (e: Throwable) {
                SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OnBackInvokedDispatcher registration skipped: ${e.message}")
            }
        }
    }

    private fun onBackInvoked() {
        onBackPressed()
    }

    private fun detachBackInterception() {
        val activity = activityRef?.get()
        // The window is left alone if the activity is gone, finishing or destroyed. The dispatcher
        // step and the field reset below still run.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Reference identity is true only if nothing wrapped the window callback after push.
            if (activity.window.callback === backCallback) {
                activity.window.callback = savedCallback
                SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] BACK interception detached: callback restored (===)")
            } else {
                // Another wrapper sits on top of ours, so disable ours instead of unwrapping it.
                backCallback?.suppressBackKey()
                SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] BACK interception: callback NOT restored (wrapped by another SDK)")
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val dispatcherCallback = backInvokedCallback
            if (dispatcherCallback != null) {
                try {
                    // If the weak reference was cleared, the safe call skips unregistering, and
                    // the callback is simply dropped below.
                    activity?.onBackInvokedDispatcher
                        ?.unregisterOnBackInvokedCallback(
                            dispatcherCallback as android.window.OnBackInvokedCallback,
                        )
                    SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OnBackInvokedDispatcher callback unregistered")
                } catch (e: Throwable) {
                    SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OnBackInvokedDispatcher unregister failed: ${e.message}")
                }
            }
        }

        // These fields are reset in every case, so the next empty-to-one push installs fresh
        // hooks.
        savedCallback = null
        backCallback = null
        backInvokedCallback = null
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        overlayStack.forEach { it.onConfigurationChanged(newConfig) }
    }

    /**
     * This is an identity match against the latest pushed activity. It is false once the reference
     * is null or collected.
     */
    fun isTopActivity(activity: Activity): Boolean = activityRef?.get() === activity

    /**
     * Unlike teardownAndBroadcast, this keeps activityRef and does not log. Both paths destroy
     * overlays without calling hide.
     */
    fun clearAll() {
        val hadOverlay = overlayStack.isNotEmpty()
        while (overlayStack.isNotEmpty()) {
            overlayStack.removeLast().destroy()
        }
        detachBackInterception()

        // The broadcast is skipped when the stack was already empty, so a repeated call sends
        // nothing.
        if (hadOverlay) {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(false), "show_in_app_message")
        }
    }

    private fun teardownAndBroadcast(reason: String) {
        val hadOverlay = overlayStack.isNotEmpty()
        SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.teardownAndBroadcast($reason): clearing ${overlayStack.size} overlays, hadOverlay=$hadOverlay")
        while (overlayStack.isNotEmpty()) {
            overlayStack.removeLast().destroy()
        }
        detachBackInterception()
        // Dropping the activity makes isTopActivity false for every activity until the next push.
        activityRef = null
        if (hadOverlay) {
            SdkLogger.debug(SdkLogger.LogTag.inAppMessage(), "[SDK-1309] OverlayManager.teardownAndBroadcast($reason): firing teardown broadcast (isCompleted=false) for re-show")
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(false), "show_in_app_message")
        }
    }
}
