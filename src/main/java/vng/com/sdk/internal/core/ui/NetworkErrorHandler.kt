package vng.com.sdk.internal.core.ui

import android.app.Activity
import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.ui.base.SdkDialog

/**
 * Tells the player that the device has no network, with the buttons given, over the host's
 * activity; they only close the message.
 */
object NetworkErrorHandler {

    interface Callback {
        fun getHostActivity(): Activity?
    }

    fun show(buttons: Array<SdkDialog.Button>, callback: Callback) {
        val activity = callback.getHostActivity() ?: return
        activity.showDialog(
            SdkDialog.Text().setTextRes(R.string.notice),
            SdkDialog.Text().setTextRes(R.string.networkErrorMessage),
            { _, _ -> },
            *buttons
        )
    }
}
