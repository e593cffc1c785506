package vng.com.sdk.internal.core.ui.views

import android.view.View

/**
 * Taps on the controls of LayoutBackground: the language picked, support and help, the bottom
 * bar's back (cancel), close, back to the login method, other methods, and skip on the guest
 * protection screen.
 */
abstract class LayoutBackgroundClickListener {
    abstract fun onChangeLanguage(view: View, language: String)
    abstract fun onSupportTap(view: View)
    abstract fun onBackTap(view: View)
    abstract fun onSupportChannelTap(view: View)
    abstract fun onCloseTap(view: View)
    abstract fun onModeTap(view: View)
    abstract fun onProtectGuestTap(view: View)
    abstract fun onSwitchTap(view: View)
}
