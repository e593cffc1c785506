package vng.com.sdk.internal.core.data.models

/**
 * What opened the login screen, as analytics and the login result record it.
 */
enum class LoginTrigger(val trackingValue: String) {
    FORM("form"),
    AUTO("auto"),
    DIRECT("direct"),
    QUICK("quick"),
    BIND("bind");

    companion object {
        fun of(loginMode: LoginMode): LoginTrigger = when (loginMode) {
            LoginMode.ShowLoginFormMode -> FORM
            LoginMode.AutoLoginMode -> AUTO
            is LoginMode.DirectLogin -> DIRECT
            is LoginMode.QuickLogin ->
                if (loginMode.quickLoginMode == QuickLoginMode.BindAccount) BIND else QUICK
        }
    }
}
