/*
 * Holds a CleverTap in-app button callback that passes each click payload to the registered
 * listener. The callback is created at most once, when the companion is first used.
 */
package vng.com.sdk.core.interfaces

import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.interfaces.CleverTapButtonListener

abstract class CleverTapInAppNotificationButtonListener {

    internal companion object {

        // Only created when the CleverTap SDK is present at runtime
        internal val listener: Any? =
            if (ClassUtils.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
                object : CleverTapButtonListener() {
                    override fun onInAppButtonClick(
                        payload: HashMap<String, String>?
                    ) {
                        // Forwards the payload as is, including null; when getListener() returns
                        // null the click is dropped.
                        getListener()?.onCleverTapInAppButtonClick(payload)
                    }
                }
            } else {
                null
            }
    }

    abstract fun onCleverTapInAppButtonClick(
        payload: HashMap<String, String>?
    )
}
