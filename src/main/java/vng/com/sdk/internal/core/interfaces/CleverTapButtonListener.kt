package vng.com.sdk.internal.core.interfaces

import com.clevertap.android.sdk.InAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener

/**
 * Receives the taps on CleverTap in-app message buttons (set on the CleverTap instance with
 * setInAppNotificationButtonListener) and hands each button's key-value payload to the game's
 * listener. A tap is dropped while no listener is set.
 */
open class CleverTapButtonListener : InAppNotificationButtonListener {

    private var listener: CleverTapInAppNotificationButtonListener? = null

    fun getListener(): CleverTapInAppNotificationButtonListener? = listener

    fun setListener(listener: CleverTapInAppNotificationButtonListener) {
        this.listener = listener
    }

    override fun onInAppButtonClick(payload: HashMap<String, String>?) {
        getListener()?.onCleverTapInAppButtonClick(payload)
    }
}
