package vng.com.sdk

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.VGSDKAuthenticationListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The quick login: a short form (play as guest, already have an account, log in or register)
 * instead of the whole channel list. Each flow opens the login screen and answers listener once.
 */
object VGSDKQuickAuth {

    /**
     * The quick form.
     */
    fun showLogin(listener: VGSDKAuthenticationListener) = with(SdkCore.instance) {
        openLogin(loginListener(listener)) { putQuickLoginShowForm() }
    }

    /**
     * Signs in as this device's guest, without the form.
     */
    fun playAsGuest(listener: VGSDKAuthenticationListener) =
        SdkCore.instance.openLoginPlayAsGuest(loginListener(listener))

    /**
     * The channel selection, its list closed.
     */
    fun showChannelSelection(listener: VGSDKAuthenticationListener) = with(SdkCore.instance) {
        openLogin(loginListener(listener)) { putQuickLoginShowChannel() }
    }

    private fun loginListener(listener: VGSDKAuthenticationListener) = object : LoginListener {
        override fun onSuccess(userInfo: UserInfo) = listener.onSuccess(userInfo)
        override fun onFail(error: Error?) = listener.onFail(error)
    }
}
