package vng.com.sdk.internal.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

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
}
