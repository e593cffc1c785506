package vng.com.sdk.internal.core.payment

import vng.com.sdk.internal.core.ui.base.SdkDialog

/**
 * button with text, in textColor and with or without caps.
 */
fun withText(text: SdkDialog.Text, textColor: Int, allCaps: Boolean, button: SdkDialog.Button): SdkDialog.Button =
    button.setText(text.textColor(textColor).allCaps(allCaps))
