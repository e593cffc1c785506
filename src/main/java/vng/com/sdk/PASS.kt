package vng.com.sdk

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.DeleteAccountListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    /**
     * The login form: the channel list.
     */
    fun showLogin(listener: LoginListener) = with(SdkCore.instance) {
        openLogin(listener) { putShowLoginFormMode() }
    }

    /**
     * Signs in again with the channel used last, or shows the login form when there is none.
     */
    fun autoLogin(listener: LoginListener) = SdkCore.instance.openSocialLogin(listener)

    /**
     * Signs in with socialType at once, without the channel list.
     */
    fun directLogin(socialType: SocialType, listener: LoginListener) =
        SdkCore.instance.loginWithSocial(socialType, listener)

    /**
     * Signs in again with the channel used last, else as a guest.
     */
    fun quickLogin(listener: LoginListener) = SdkCore.instance.openLogin(listener)

    fun logout() = SdkCore.instance.logout()

    /**
     * The signed-in user, or null.
     */
    fun getCurrentUserInfo(): UserInfo? = SdkCore.instance.getUserInfo()

    /**
     * The account screen of the signed-in user (bind or switch); with none, listener.onClose.
     */
    fun manageAccount(listener: ManageAccountListener) = SdkCore.instance.openManageAccount(listener)

    /**
     * Deletes the signed-in account; the player is logged out after it.
     */
    fun deleteAccount(listener: DeleteAccountListener) = SdkCore.instance.deleteAccount(listener)

    // Payment

    // Social

    // Analytics

    // Customer support, web pages, translate, store rating and permissions

}
