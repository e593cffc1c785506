/*
 * Adapts a UserNotificationListener to ShowPageListener, relaying completion and the possibly null
 * error to the wrapped listener unchanged.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.UserNotificationListener

internal class UserNotificationPageListener(private val listener: UserNotificationListener): ShowPageListener {
    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(error: Error?) {
        listener.onError(error)
    }

}
