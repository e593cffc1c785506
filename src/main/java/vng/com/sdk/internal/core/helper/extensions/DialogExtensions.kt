/*
 * Builds an SdkDialog over an activity from a title, message, buttons and click callback, and
 * shows it.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.app.Activity
import vng.com.sdk.internal.core.ui.base.DialogStyle
import vng.com.sdk.internal.core.ui.base.SdkDialog

/**
 * Shows an SdkDialog over this activity; nothing when the activity is closing.
 */
fun Activity.showDialog(
    title: SdkDialog.Text? = null,
    message: SdkDialog.Text,
    onButtonClick: (SdkDialog, SdkDialog.Button) -> Unit,
    vararg buttons: SdkDialog.Button,
    style: DialogStyle = DialogStyle.DEFAULT,
    orientation: SdkDialog.Orientation = SdkDialog.Orientation.HORIZONTAL
) {
    if (isFinishing) return
    // The vararg buttons become a List in the order they were passed, and that list is what
    // SdkDialog receives.
    SdkDialog(this, title, message, buttons.toList(), onButtonClick, style, orientation).show()
}
