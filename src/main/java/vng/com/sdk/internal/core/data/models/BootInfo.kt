package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * Boot settings the server sends at start-up, as BootInfoResponse builds them. Kept in the game
 * config, so every field has a default.
 */
data class BootInfo(
    val bann: Bann? = null,
    val notify: Notify? = null,
    val localPush: LocalPush? = null,
    val loginChannel: LoginChannel? = null,
    val appsflyer: Appsflyer? = null,
    val translate: Translate? = null,
    val policy13: Policy13? = null,
    val secureAccountStatus: Int = 0,
    val allowInexternalDeepLink: Boolean = false,
    val allowExternalDeepLink: Boolean = false,
    val dismissConfig: String? = null,
    val closePosition: String? = null,
    val force: Boolean = false,
    val forceCount: Int = 3,
    val pingPlayingTime: PingPlayingTime? = null
) {
    /**
     * True when the boot notice is switched on.
     */
    val isShowNotify: Boolean
        get() = notify?.isEnabled == true
}

/**
 * Boot section "bann": whether the player is banned, with the notice, its button and its link.
 */
data class Bann(
    @SerializedName("banned")
    val isBanned: Boolean = false,
    @SerializedName("notify")
    val message: String? = null,
    @SerializedName("button")
    val buttonText: String? = null,
    @SerializedName("url")
    val url: String? = null
)

/**
 * Boot section "notify": a notice shown before login when isEnabled.
 */
data class Notify(
    @SerializedName("show")
    val isEnabled: Boolean = false,
    @SerializedName("notify")
    val message: String? = null
)

/**
 * Boot section "local_push". The SDK reads none of its fields.
 */
class LocalPush

/**
 * Boot section "login_channel": the buttons of the login list (items) and the customer support
 * entry of the login screen, with the names of its support channels.
 */
data class LoginChannel(
    @SerializedName("support")
    val support: Support? = null,
    @SerializedName("items")
    val items: List<ItemData>? = null
) {
    data class Support(
        @SerializedName("is_show")
        val isEnabled: Boolean = false,
        @SerializedName("channels")
        val channels: List<String>? = null
    )
}

/**
 * Boot section "appsflyer". The SDK reads none of its fields.
 */
class Appsflyer

/**
 * Boot section "translate". The SDK reads none of its fields.
 */
class Translate

/**
 * Boot section "vn_policy_13": the data-policy dialog shown after login while enabled, for users
 * who have not accepted it yet.
 */
data class Policy13(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("content")
    val content: Content = Content(),
    @SerializedName("accept_button")
    val acceptButton: Button = Button(),
    @SerializedName("decline_button")
    val declineButton: Button = Button()
) {
    data class Content(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("text_color")
        val textColor: String? = null
    )

    data class Button(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("text_color")
        val textColor: String? = null,
        @SerializedName("background_color")
        val backgroundColor: String? = null,
        @SerializedName("border_color")
        val borderColor: String? = null
    )
}

/**
 * Boot section "in_app_message".
 */
data class InAppMessageBootInfo(
    @SerializedName("allow_deep_link")
    val allowDeepLink: Boolean? = null
)

/**
 * Boot section "app_inbox": how the inbox may be dismissed and where its close button sits.
 */
data class AppInboxBootInfo(
    @SerializedName("dismiss_config")
    val dismissConfig: String? = null,
    @SerializedName("close_position")
    val closePosition: String? = null
)
