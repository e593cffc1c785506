/*
 * Every public event method here becomes a call on the current AnalyticsTracker. Most of them pass
 * a fixed event name and their arguments, as key-value pairs, to send. send merges those pairs
 * with the extra map into one map without nulls and hands it to logEvent with allPlatforms.
 * miscAdRevenue and sendCustomEvent build their own maps: the first splits AppsFlyer's revenue
 * call from the event, and the second picks the platforms and name prefixes on each call. The
 * tracker is looked up again on every call, so no state is held here except the fixed platform
 * list, and once the SDK has started the calls need no order among themselves.
 */
package vng.com.sdk

import java.util.Currency
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.VGSDKAnalyticsPlatform
import vng.com.sdk.core.data.models.VGSDKAnalyticsProvider
import vng.com.sdk.core.enums.IAPStatus
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.enums.SdkEvent
import vng.com.sdk.internal.core.enums.Tracking
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The game's analytics events, by family: social (sc), in-app purchase (iap), gameplay (mda), new
 * players (nru), the game's start-up and downloads (reg) and the rest (misc). Each event goes to
 * every platform the game has (Firebase, AppsFlyer, Facebook, the data platform, ThinkingData and
 * CleverTap), named after its function (scCreateGuild: "sc_create_guild"), with the extra data
 * first and then the named values (role_id, server_id, ...), which replace extra data of the same
 * names. Events sent before the SDK has started are dropped.
 */
object VGSDKAnalytics {

    /**
     * These are the targets for send and miscAdRevenue, spread into logEvent's vararg; adding an
     * entry here sends every family's events to it, and miscAdRevenue takes out only the entries
     * equal to APPSFLYER().
     */
    private val allPlatforms = arrayOf(
        TrackingType.FIREBASE(),
        TrackingType.APPSFLYER(),
        TrackingType.FACEBOOK(),
        TrackingType.PASS(),
        TrackingType.THINKING_DATA(),
        TrackingType.CLEVERTAP(),
    )

    /**
     * AnalyticsTracker.current is read on every call and not cached, so events start flowing as
     * soon as the tracker is set. A null result logs one warning for each dropped call, and
     * callers stop through ?. or ?: return.
     */
    private fun tracker(): AnalyticsTracker? = AnalyticsTracker.current.also {
        if (it == null) SdkLogger.warn(SdkLogger.LogTag.tag, "VGSDKAnalytics: the SDK has not started, event dropped")
    }

    /**
     * values are the event's named fields. extra may be null (iapPurchasedStatusItem, or
     * customEvent with an SdkEvent.Type), and then only values reach the map.
     */
    private fun send(eventName: String, extra: Map<String, Any?>?, vararg values: Pair<String, Any?>) {
        // The map's value type is the non-null Any, so null entries from either source are skipped
        // rather than stored.
        val params = HashMap<String, Any>()
        extra?.forEach { (key, value) -> if (value != null) params[key] = value }
        // Named values go in after extra and overwrite any key they share: extra {"role_id": "x",
        // "lv": 3} with roleId "r1" gives {"role_id": "r1", "lv": 3}. A null named value is
        // skipped, so loginFlowTracking with no loginType leaves any "login_type" from params in
        // place.
        for ((key, value) in values) {
            if (value != null) params[key] = value
        }
        // The map is built before the tracker is checked, so with no tracker the work is thrown
        // away and only the warning remains.
        tracker()?.logEvent(eventName, params, *allPlatforms)
    }

    // Social

    fun scCreateGuild(roleId: String, serverId: String, guildId: String, guildName: String, extra: Map<String, Any?>) =
        send("sc_create_guild", extra, "role_id" to roleId, "server_id" to serverId, "guild_id" to guildId, "guild_name" to guildName)

    fun scJoinGuild(roleId: String, serverId: String, guildId: String, guildName: String, extra: Map<String, Any?>) =
        send("sc_join_guild", extra, "role_id" to roleId, "server_id" to serverId, "guild_id" to guildId, "guild_name" to guildName)

    fun scQuitGuild(roleId: String, serverId: String, guildId: String, guildName: String, extra: Map<String, Any?>) =
        send("sc_quit_guild", extra, "role_id" to roleId, "server_id" to serverId, "guild_id" to guildId, "guild_name" to guildName)

    /**
     * platform is sent as a plain "platform" value; it does not choose which analytics platforms
     * get the event, and those stay allPlatforms.
     */
    fun scAddFriendToList(roleId: String, serverId: String, platform: String, extra: Map<String, Any?>) =
        send("sc_add_friend_to_list", extra, "role_id" to roleId, "server_id" to serverId, "platform" to platform)

    fun scRemoveFriendFromList(roleId: String, serverId: String, platform: String, extra: Map<String, Any?>) =
        send("sc_remove_friend_from_list", extra, "role_id" to roleId, "server_id" to serverId, "platform" to platform)

    fun scShareToFacebook(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("sc_share_to_facebook", extra, "role_id" to roleId, "server_id" to serverId)

    fun scInviteFacebookFriend(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("sc_invite_facebook_friend", extra, "role_id" to roleId, "server_id" to serverId)

    fun scShareToInstagram(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("sc_share_to_instagram", extra, "role_id" to roleId, "server_id" to serverId)

    // Miscellaneous

    fun miscSwitchAccount(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("misc_switch_account", extra, "role_id" to roleId, "server_id" to serverId)

    fun miscCustomerSupport(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("misc_customer_support", extra, "role_id" to roleId, "server_id" to serverId)

    /**
     * An event of the game's or the SDK's own naming.
     */
    fun miscCustomEvent(eventName: String, extra: Map<String, Any?>) = send(eventName, extra)

    /**
     * The game's role becomes the ThinkingData account.
     */
    fun miscConfigAnalytics(roleId: String, roleName: String) {
        // No event is sent here; without a tracker the role is not set and only the warning is
        // logged.
        tracker()?.setRole(roleId, roleName)
    }

    /**
     * Ad revenue goes to AppsFlyer's ad revenue (extra data as texts), and as the event
     * misc_ad_revenue to the other platforms. A currency code that is no ISO 4217 code leaves out
     * the AppsFlyer part.
     */
    fun miscAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: VGSDKAdRevenueMediationNetwork,
        revenue: Double,
        currencyCode: String,
        extra: Map<String, Any?>,
    ) {
        // Without a tracker, neither the AppsFlyer revenue call nor the misc_ad_revenue event is
        // made.
        val tracker = tracker() ?: return
        // Currency.getInstance accepts only ISO 4217 codes as written, so "USD" gives a Currency
        // while "usd" throws IllegalArgumentException. The exception is caught here and leaves
        // currency null instead of stopping the event.
        val currency = try {
            Currency.getInstance(currencyCode)
        } catch (e: IllegalArgumentException) {
            SdkLogger.error(SdkLogger.LogTag.tag, "miscAdRevenue: unknown currency \"$currencyCode\"")
            null
        }
        if (currency != null) {
            // AppsFlyer's extra data takes only text, so each non-null value is turned into its
            // toString form: 3 becomes "3" and true becomes "true".
            val nonMandatory = HashMap<String, String>()
            extra.forEach { (key, value) -> if (value != null) nonMandatory[key] = value.toString() }
            tracker.logAdRevenue(monetizationNetwork, mediationNetwork, currency, revenue, nonMandatory)
        }
        // The event's map is built apart from nonMandatory, so it keeps the values' own types
        // rather than their text.
        val params = HashMap<String, Any>()
        extra.forEach { (key, value) -> if (value != null) params[key] = value }
        // These four keys are set after extra and overwrite any of the same name. currency carries
        // currencyCode as given even when getInstance rejected it, and mediation_network is the
        // enum constant's name.
        params["monetization_network"] = monetizationNetwork
        params["mediation_network"] = mediationNetwork.name
        params["revenue"] = revenue
        params["currency"] = currencyCode
        // AppsFlyer is left out here whatever the currency outcome, because its part went (or was
        // skipped) through logAdRevenue above. The filter compares each entry with a new
        // APPSFLYER() value by equality.
        tracker.logEvent("misc_ad_revenue", params, *allPlatforms.filter { it != TrackingType.APPSFLYER() }.toTypedArray())
    }

    // In-app purchase

    fun iapOpenShop(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("iap_open_shop", extra, "role_id" to roleId, "server_id" to serverId)

    /**
     * Price and currency go as the caller's text; nothing here parses or checks them.
     */
    fun iapClickToBuyItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extra: Map<String, Any?>) =
        send("iap_click_to_buy_item", extra, "role_id" to roleId, "server_id" to serverId, "item_id" to itemId, "item_name" to itemName, "item_price" to itemPrice, "item_currency" to itemCurrency)

    fun iapPurchasedItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extra: Map<String, Any?>) =
        send("iap_purchased_item", extra, "role_id" to roleId, "server_id" to serverId, "item_id" to itemId, "item_name" to itemName, "item_price" to itemPrice, "item_currency" to itemCurrency)

    fun iapPurchasedCanceledItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extra: Map<String, Any?>) =
        send("iap_purchased_canceled_item", extra, "role_id" to roleId, "server_id" to serverId, "item_id" to itemId, "item_name" to itemName, "item_price" to itemPrice, "item_currency" to itemCurrency)

    fun iapVipLevelUp(roleId: String, serverId: String, currentVipLevel: String, extra: Map<String, Any?>) =
        send("iap_vip_level_up", extra, "role_id" to roleId, "server_id" to serverId, "current_vip_level" to currentVipLevel)

    fun iapBuyVipRewardLevel(roleId: String, serverId: String, itemId: String, itemName: String, itemVipLevel: String, itemPrice: String, itemCurrency: String, extra: Map<String, Any?>) =
        send("iap_buy_vip_reward_level", extra, "role_id" to roleId, "server_id" to serverId, "item_id" to itemId, "item_name" to itemName, "item_vip_level" to itemVipLevel, "item_price" to itemPrice, "item_currency" to itemCurrency)

    /**
     * How a store purchase of the SDK's payment ended (status in lower case).
     */
    fun iapPurchasedStatusItem(itemId: String, itemPrice: String, itemCurrency: String, orderId: String, status: IAPStatus) =
        send("iap_purchased_status_item", null, "item_id" to itemId, "item_price" to itemPrice, "item_currency" to itemCurrency, "order_id" to orderId, "status" to status.name.lowercase())

    // Gameplay

    fun mdaMainQuest(roleId: String, serverId: String, mainQuestId: String, extra: Map<String, Any?>) =
        send("mda_main_quest", extra, "role_id" to roleId, "server_id" to serverId, "main_quest_id" to mainQuestId)

    fun mdaDailyQuest(roleId: String, serverId: String, dailyQuestId: String, extra: Map<String, Any?>) =
        send("mda_daily_quest", extra, "role_id" to roleId, "server_id" to serverId, "daily_quest_id" to dailyQuestId)

    fun mdaGrantDailyReward(roleId: String, serverId: String, dailyRewardId: String, extra: Map<String, Any?>) =
        send("mda_grant_daily_reward", extra, "role_id" to roleId, "server_id" to serverId, "daily_reward_id" to dailyRewardId)

    fun mdaBuyItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, itemQuantity: String, extra: Map<String, Any?>) =
        send("mda_buy_item", extra, "role_id" to roleId, "server_id" to serverId, "item_id" to itemId, "item_name" to itemName, "item_price" to itemPrice, "item_currency" to itemCurrency, "item_quantity" to itemQuantity)

    fun mdaSpendItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, itemQuantity: String, extra: Map<String, Any?>) =
        send("mda_spend_item", extra, "role_id" to roleId, "server_id" to serverId, "item_id" to itemId, "item_name" to itemName, "item_price" to itemPrice, "item_currency" to itemCurrency, "item_quantity" to itemQuantity)

    fun mdaGacha(roleId: String, serverId: String, gachaType: String, extra: Map<String, Any?>) =
        send("mda_gacha", extra, "role_id" to roleId, "server_id" to serverId, "gacha_type" to gachaType)

    fun mdaLevelUp(roleId: String, serverId: String, currentLevel: String, extra: Map<String, Any?>) =
        send("mda_level_up", extra, "role_id" to roleId, "server_id" to serverId, "current_level" to currentLevel)

    // New players

    fun nruAgreeAllTerm(extra: Map<String, Any?>) = send("nru_agree_all_term", extra)

    /**
     * Only server_id is named here, so any role data has to come through extra.
     */
    fun nruJoinedServer(serverId: String, extra: Map<String, Any?>) =
        send("nru_joined_server", extra, "server_id" to serverId)

    fun nruNamedRole(serverId: String, extra: Map<String, Any?>) =
        send("nru_named_role", extra, "server_id" to serverId)

    fun nruCreateRoleSuccess(roleId: String, serverId: String, extra: Map<String, Any?>) =
        send("nru_create_role_success", extra, "role_id" to roleId, "server_id" to serverId)

    fun nruTutorialStart(roleId: String, serverId: String, progress: String, extra: Map<String, Any?>) =
        send("nru_tutorial_start", extra, "role_id" to roleId, "server_id" to serverId, "progress" to progress)

    /**
     * The milestone comes from which method is called, not from progress, which is sent unchanged.
     */
    fun nruTutorialProgress25(roleId: String, serverId: String, progress: String, extra: Map<String, Any?>) =
        send("nru_tutorial_progress_25", extra, "role_id" to roleId, "server_id" to serverId, "progress" to progress)

    fun nruTutorialProgress50(roleId: String, serverId: String, progress: String, extra: Map<String, Any?>) =
        send("nru_tutorial_progress_50", extra, "role_id" to roleId, "server_id" to serverId, "progress" to progress)

    fun nruTutorialProgress75(roleId: String, serverId: String, progress: String, extra: Map<String, Any?>) =
        send("nru_tutorial_progress_75", extra, "role_id" to roleId, "server_id" to serverId, "progress" to progress)

    fun nruTutorialProgressFinish(roleId: String, serverId: String, progress: String, extra: Map<String, Any?>) =
        send("nru_tutorial_progress_finish", extra, "role_id" to roleId, "server_id" to serverId, "progress" to progress)

    // Start-up and downloads

    fun regSplashScreen(extra: Map<String, Any?>) = send("reg_splash_screen", extra)

    fun regAppOpen(extra: Map<String, Any?>) = send("reg_app_open", extra)

    fun regGetConfiguration(extra: Map<String, Any?>) = send("reg_get_configuration", extra)

    fun regCheckConfigurationStart(extra: Map<String, Any?>) = send("reg_check_configuration_start", extra)

    fun regCheckConfigurationEnd(extra: Map<String, Any?>) = send("reg_check_configuration_end", extra)

    /**
     * size is sent unchanged as text; each download and extraction event carries this single named
     * key.
     */
    fun regCDNDownloadStart(size: String, extra: Map<String, Any?>) = send("reg_cdn_download_start", extra, "size" to size)

    fun regCDNDownload25(size: String, extra: Map<String, Any?>) = send("reg_cdn_download_25", extra, "size" to size)

    fun regCDNDownload50(size: String, extra: Map<String, Any?>) = send("reg_cdn_download_50", extra, "size" to size)

    fun regCDNDownload75(size: String, extra: Map<String, Any?>) = send("reg_cdn_download_75", extra, "size" to size)

    fun regCDNDownloadFinish(size: String, extra: Map<String, Any?>) = send("reg_cdn_download_finish", extra, "size" to size)

    fun regExtractResourceStart(size: String, extra: Map<String, Any?>) = send("reg_extract_resource_start", extra, "size" to size)

    fun regExtractResourceEnd(size: String, extra: Map<String, Any?>) = send("reg_extract_resource_end", extra, "size" to size)

    // The game's own events and the SDK's

    /**
     * An event for the given platforms only, its name after each platform's prefix
     * ("game_" + "boss_kill"). No platform, no event.
     */
    fun sendCustomEvent(eventName: String, extra: Map<String, Any?>?, vararg platforms: VGSDKAnalyticsPlatform) {
        // With no tracker nothing is sent, whichever platforms were asked for.
        val tracker = tracker() ?: return
        val params = HashMap<String, Any>()
        // One map serves every platform's call in the loop below.
        extra?.forEach { (key, value) -> if (value != null) params[key] = value }
        // Each entry makes its own logEvent call, so an empty platforms sends nothing and a
        // platform given twice gets the event twice.
        for (platform in platforms) {
            // Because this when is used as an expression, it must cover every
            // VGSDKAnalyticsProvider value, so a new provider will not compile until it is mapped
            // here.
            val trackingType = when (platform.provider) {
                VGSDKAnalyticsProvider.firebase -> TrackingType.FIREBASE()
                VGSDKAnalyticsProvider.dataPlatform -> TrackingType.PASS()
                VGSDKAnalyticsProvider.facebook -> TrackingType.FACEBOOK()
                VGSDKAnalyticsProvider.thinkingData -> TrackingType.THINKING_DATA()
                VGSDKAnalyticsProvider.cleverTap -> TrackingType.CLEVERTAP()
                VGSDKAnalyticsProvider.appsFlyer -> TrackingType.APPSFLYER()
            }
            // For example, prefix "fb_" and eventName "level_clear" log "fb_level_clear" to that
            // one tracking type only.
            tracker.logEvent(platform.prefix + eventName, params, trackingType)
        }
    }

    /**
     * An SDK lifecycle event (SDK_ACTIVE: "sdk_active").
     */
    fun customEvent(type: SdkEvent.Type) = send(type.name.lowercase(), null)

    /**
     * A login screen event (SDK_REGISTRATION: "sdk_registration").
     */
    fun customEvent(event: AnalyticsEventGroup.SdkEvent, params: Map<String, Any?>) = send(event.eventName(), params)

    /**
     * The player tapped the login screen's support button.
     */
    fun userClickSupportTracking() {
        // This code names no event or platforms and passes null; trackSupportClick decides what is
        // recorded.
        tracker()?.trackSupportClick(null)
    }

    /**
     * A step of the login flow, as the event sdk_login_flow with its action ("show_view",
     * "click") and the login channel tapped, if any.
     */
    fun loginFlowTracking(loginType: LoginType?, action: Tracking.LoginFlowAction, params: Map<String, Any?>?) =
        send("sdk_login_flow", params, "action" to action.name.lowercase(), "login_type" to loginType?.name?.lowercase())
}
