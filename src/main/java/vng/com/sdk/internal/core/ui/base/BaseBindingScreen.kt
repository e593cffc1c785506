package vng.com.sdk.internal.core.ui.base

import android.app.Activity

/**
 * A screen drawn into a view binding that its host (an overlay or a fragment) owns. The host calls
 * [render] once, the pause hooks while it is away, and [onDestroy] when the screen goes; the
 * screen calls [onFinish] when it is done: isCompleted tells whether the player finished with it,
 * sendBroadcast whether its host should tell the SDK so.
 */
internal abstract class BaseBindingScreen<VB>(
    protected val binding: VB,
    protected val activity: Activity,
    protected val onFinish: (isCompleted: Boolean, sendBroadcast: Boolean) -> Unit
) {

    abstract fun render()

    /**
     * The screen starts showing: shown, or the host is back in the foreground.
     */
    open fun onStart() {}

    /**
     * The screen stops showing: the host went to the background.
     */
    open fun onStop() {}

    open fun onDestroy() {}
}
