package vng.com.sdk

import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    // Payment

    // Social

    // Analytics

    // Customer support, web pages, translate, store rating and permissions

    /**
     * Opens the support page of the player info names (else of the signed-in player); listener
     * hears when it closes, or an error when there is no player.
     */
    fun showCustomerSupport(info: CustomerSupportInfo, listener: CustomerSupportListener) =
        SdkCore.instance.openCustomerSupport(info, listener)

    /** Opens url in the SDK's web page screen; listener hears when it closes or fails. */
    fun showWebView(url: String, listener: ShowPageListener) = SdkCore.instance.showWebPage(url, listener)

    /** Hands AIHelp the player its support agents see. */
    fun setAIHelpUser(userInfo: AIHelpUserInfo) = SdkCore.instance.openAIHelpUserInfo(userInfo)

    /** Opens the AIHelp entrance config names. */
    fun showAIHelp(config: AIHelpApiConfig) = SdkCore.instance.openAIHelpApiConfig(config)

    /** Translates text into toLanguage (empty: the server chooses) on the translate server. */
    fun translate(text: String, toLanguage: String, listener: TranslateListener) =
        SdkCore.instance.openTranslation(TranslationInfo(text, toLanguage), listener)

    /** Asks the player to rate the game in the store. */
    fun rating() = SdkCore.instance.requestReview()

    /** Fetches the Firebase remote config; listener gets every value as text. */
    fun fetchRemoteConfig(listener: RemoteConfigListener) = SdkCore.instance.fetchRemoteConfig(listener)

    /** Asks the player for permissions; listener hears success when all are granted. */
    fun requestPermission(permissions: ArrayList<String>, listener: RequestPermissionListener) =
        SdkCore.instance.requestPermissions(permissions, listener)

}
