package vng.com.sdk.internal.core.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Base of SdkCore: follows the host app's process lifecycle. Once [getForegroundObserver] is added
 * to ProcessLifecycleOwner, [onStart] .. [onStop] run when the app as a whole comes to the
 * foreground and leaves it. Overrides call super first on the way in and last on the way out.
 */
abstract class SdkBase {

    private val foregroundObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = this@SdkBase.onStart()
        override fun onResume(owner: LifecycleOwner) = this@SdkBase.onResume()
        override fun onPause(owner: LifecycleOwner) = this@SdkBase.onPause()
        override fun onStop(owner: LifecycleOwner) = this@SdkBase.onStop()
        override fun onDestroy(owner: LifecycleOwner) = this@SdkBase.onDestroy()
    }

    /**
     * Main-thread scope of one foreground visit: a new one from each [onStart], cancelled by
     * [onStop], so work launched in it ends when the app goes to the background.
     */
    protected var foregroundScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private set

    fun getForegroundObserver(): LifecycleObserver = foregroundObserver

    /**
     * True once the SDK has finished starting ([SdkInitHelper.onSdkInitialized]).
     */
    fun isSdkReady(): Boolean = SdkInitHelper.isInitialized

    open fun onStart() {
        if (!foregroundScope.isActive) {
            foregroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {
        foregroundScope.cancel()
    }

    open fun onDestroy() {
        foregroundScope.cancel()
    }
}
