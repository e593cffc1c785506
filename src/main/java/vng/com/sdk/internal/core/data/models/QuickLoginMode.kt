package vng.com.sdk.internal.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a quick login starts.
 */
sealed class QuickLoginMode : Parcelable {

    /**
     * The channel selection, with its channel list open or not.
     */
    @Parcelize
    data class ShowChannel(val isListOpen: Boolean) : QuickLoginMode()

    /**
     * The quick login form; subMode is what the form moved on to, if anything.
     */
    @Parcelize
    class ShowForm(var subMode: QuickLoginMode? = null) : QuickLoginMode()

    @Parcelize
    data object AutoLogin : QuickLoginMode()

    @Parcelize
    data object PlayAsGuest : QuickLoginMode()

    @Parcelize
    data object BindAccount : QuickLoginMode()
}
