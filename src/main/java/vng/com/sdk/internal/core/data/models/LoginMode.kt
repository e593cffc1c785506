package vng.com.sdk.internal.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.enums.SocialType

/**
 * How the login screen opens. It travels in the screen's arguments under "login_mode".
 */
sealed class LoginMode : Parcelable {

    @Parcelize
    data object ShowLoginFormMode : LoginMode()

    @Parcelize
    data object AutoLoginMode : LoginMode()

    @Parcelize
    data class QuickLogin(val quickLoginMode: QuickLoginMode) : LoginMode()

    /**
     * Signs in straight with one channel, without the channel list.
     */
    @Parcelize
    data class DirectLogin(val socialType: SocialType) : LoginMode()
}
