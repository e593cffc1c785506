/*
 * Bridges string-only calls into two analytics SDK entry points: JSON text arrives as event
 * parameters and is parsed into maps, and typed values are forwarded to the static PASS or
 * VGSDKAnalytics APIs. Every method parses its JSON with the Gson instance held by
 * CallbackPayload, using a TypeToken for the generic map type. A few methods also reshape the data
 * first: copying values into a Bundle, adding a key, mapping an integer code to an SDK enum, or
 * turning a platform list into a vararg array. The class keeps no state between calls apart from a
 * constant log tag, so the methods can be called in any order.
 */
package com.quadeno.passsdk_unity_wrapper

import android.os.Bundle
import android.util.Log

import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.WrapperAnalyticsPlatform

import java.util.Currency

import vng.com.sdk.PASS
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.VGSDKAnalyticsPlatform
import vng.com.sdk.core.data.models.VGSDKAnalyticsProvider
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork

/**
 * Each method is independent: it parses its own input, converts what the SDK needs and makes one
 * SDK call, so a parse or conversion failure aborts only that call.
 */
class PassSDKAnalyticsWrapper {
    /**
     * Used as the Logcat tag for the debug lines written by the PASS-routed methods and the ad
     * revenue mapping; the VGSDKAnalytics forwarding methods further down write no log line of
     * their own.
     */
    val tag = "PassSDKAnalyticsWrapper"

    /**
     * Turns a flat JSON object into an Android Bundle of string extras and hands it to PASS with
     * the event name; for example, {"level":"5"} becomes a Bundle with key "level" holding "5".
     */
    fun firebaseCustomEvent(eventName: String, data: String) {
        Log.d(tag, "firebaseCustomEvent $eventName - $data")

        // The anonymous TypeToken subclass keeps the generic Map<String, Any> type at runtime,
        // which Gson needs because a plain Map class reference loses its type arguments to
        // erasure.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<Map<String, Any>>(data, type)

        val firebaseEvents = Bundle()
        for (key in eventData.keys) {
            // The cast requires every value in the object to be a JSON string; a number, boolean,
            // nested object or array in the payload makes the cast throw, and nothing is sent.
            val value = eventData!!.getValue(key) as String
            firebaseEvents.putString(key, value)
        }

        // The Bundle holds only the keys read in the loop, so an empty JSON object sends the event
        // with an empty Bundle.
        PASS.firebaseCustomEvent(eventName, firebaseEvents)
    }

    /**
     * Same string-only conversion as the Firebase path, with the same rule that every value must
     * be a JSON string, but the Bundle goes to the Facebook event call instead.
     */
    fun facebookCustomEvent(eventName: String, data: String) {
        Log.d(tag, "facebookCustomEvent $eventName - $data")

        val type = object : TypeToken<Map<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<Map<String, Any>>(data, type)

        val facebookEvents = Bundle()
        for (key in eventData.keys) {
            val value = eventData!!.getValue(key) as String
            facebookEvents.putString(key, value)
        }

        PASS.facebookCustomEvent(eventName, facebookEvents)
    }

    /**
     * Unlike the Bundle-based methods, the parsed HashMap is handed over as is, so values keep
     * whatever types Gson produced and non-string values are accepted.
     */
    fun appsFlyerCustomEvent(eventName: String, data: String) {
        Log.d(tag, "appsFlyerCustomEvent $eventName - $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.appsflyerCustomEvent(eventName, eventData)
    }

    /**
     * Combines three conversions before one PASS.logAdRevenue call: extData JSON to a map, the
     * integer mediation code to the SDK enum, and the currency code string to java.util.Currency.
     */
    fun appsFlyerAdRevenue(monetizationNetwork: String, mediationNetwork: Int, currencyCode: String, eventRevenue: Double, extData: String) {
        Log.d(tag, "appsFlyerAdRevenue $monetizationNetwork - $mediationNetwork - $currencyCode - $eventRevenue - $extData")

        val type = object : TypeToken<Map<String, Any>>() {}.type
        // The parsed map is used only in the final call, where the !! makes a null parse result
        // throw NullPointerException before anything is logged to PASS.
        val eventData = CallbackPayload.gson.fromJson<Map<String, Any>>(extData, type)

        // Unmapped values (including 2) fall back to IronSource
        var mediationNetworkValue = VGSDKAdRevenueMediationNetwork.IronSource
        // Codes 1 and 3 to 12 select their own constant; for example, 3 gives AppLovinMax and 12
        // gives CustomMediation, while 0, 2, 14 or a negative number all leave the IronSource
        // default.
        when (mediationNetwork) {
            1 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.GoogleAdMob
            3 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.AppLovinMax
            4 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Fyber
            5 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Appodeal
            6 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Admost
            7 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.TopOn
            8 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.TradPlus
            9 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Yandex
            10 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Chartboost
            11 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Unity
            12 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.CustomMediation
            // Code 13 only writes a debug line naming the fallback; the value stays IronSource,
            // exactly as for any other unmapped code, which are not logged.
            13 -> Log.d(tag, "Mediation network is not supported ($mediationNetwork). Use $mediationNetworkValue instead!")
        }

        // Currency.getInstance takes an ISO 4217 code such as "USD" and throws
        // IllegalArgumentException for an unknown code such as "US", so a bad code stops the call
        // before PASS is reached.
        val currency = Currency.getInstance(currencyCode)

        PASS.logAdRevenue(monetizationNetwork, mediationNetworkValue, currency!!, eventRevenue, eventData!!)
    }

    /**
     * Sends a free-form event through PASS.sendLog with the event name stored in the map itself;
     * for name "login" and data {"EventType":"x","lvl":"3"}, the map sent is
     * {"EventType":"login","lvl":"3"}, because the assignment overwrites any EventType already
     * present.
     */
    fun dataPlatformCustomEvent(name: String, data: String) {
        Log.d(tag, "dataPlatformCustomEvent - $name - $data")

        // A HashMap is requested here, not a read-only Map, because the next step writes a new
        // entry into the parsed result.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        // The event name is sent under the "EventType" key
        eventData!!["EventType"] = name

        PASS.sendLog(eventData)
    }

    /**
     * This and the next three methods share one pattern: parse the JSON object into a HashMap and
     * pass it unchanged to the matching PASS tracking call, with no key checks or conversion in
     * the wrapper.
     */
    fun cdnDownloadStart(data: String) {
        Log.d(tag, "cdnDownloadStart $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.cdnDownloadStartTracking(eventData)
    }

    /**
     * Pairs with cdnDownloadStart; the wrapper does not check that a start was sent first, so the
     * order of start and complete events rests entirely with the caller.
     */
    fun cdnDownloadComplete(data: String) {
        Log.d(tag, "cdnDownloadComplete $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.cdnDownloadCompleteTracking(eventData)
    }

    /**
     * Resource extraction start goes to its own PASS tracking call, separate from the download
     * calls above.
     */
    fun cdnExtractResourceStart(data: String) {
        Log.d(tag, "cdnExtractResourceStart $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.resourceExtractStartTracking(eventData)
    }

    /**
     * Pairs with cdnExtractResourceStart and, like the download pair, passes the parsed map
     * without checking call order.
     */
    fun cdnExtractResourceComplete(data: String) {
        Log.d(tag, "cdnExtractResourceComplete $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.resourceExtractCompleteTracking(eventData)
    }

    /**
     * Forwards the parsed map directly, like the AppsFlyer path, so value types are not limited to
     * strings.
     */
    fun cleverTapCustomEvent(eventName: String, data: String) {
        Log.d(tag, "cleverTapCustomEvent $eventName - $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.cleverTapCustomEvent(eventName, eventData)
    }

    /**
     * The wrapper takes name before id, but PASS.setRole receives id first; keep this swap in mind
     * when changing either signature.
     */
    fun thinkingDataSetRole(name: String, id: String) {
        Log.d(tag, "thinkingDataSetRole $name - $id")

        PASS.setRole(id, name)
    }

    /**
     * Routes through the generic PASS.customEvent and picks the destination with a
     * TrackingType.THINKING_DATA() selector, not a provider-specific method.
     */
    fun thinkingDataCustomEvent(name: String, data: String) {
        Log.d(tag, "thinkingDataCustomEvent $name - $data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val eventData = CallbackPayload.gson.fromJson<HashMap<String, Any>>(data, type)

        PASS.customEvent(name, eventData, TrackingType.THINKING_DATA())
    }

    /**
     * From here to the end, the methods call VGSDKAnalytics: string identifiers are passed
     * unchanged, extraData is parsed into a HashMap, and the !! throws NullPointerException if
     * parsing yields null.
     */
    fun scCreateGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scCreateGuild(roleId, serverId, guildId, guildName, extra!!)
    }

    /**
     * Takes the same parameters as scCreateGuild; only the SDK method called differs.
     */
    fun scJoinGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scJoinGuild(roleId, serverId, guildId, guildName, extra!!)
    }

    /**
     * Takes the same parameters as the other guild methods; only the SDK method called differs.
     */
    fun scQuitGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scQuitGuild(roleId, serverId, guildId, guildName, extra!!)
    }

    /**
     * The platform argument is a free string passed straight through; no mapping to a provider
     * enum happens here, unlike in sendCustomEvent.
     */
    fun scAddFriendToList(roleId: String, serverId: String, platform: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scAddFriendToList(roleId, serverId, platform, extra!!)
    }

    fun scRemoveFriendFromList(roleId: String, serverId: String, platform: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scRemoveFriendFromList(roleId, serverId, platform, extra!!)
    }

    /**
     * The share and invite methods below take only the role, the server and extra data.
     */
    fun scShareToFacebook(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scShareToFacebook(roleId, serverId, extra!!)
    }

    fun scInviteFacebookFriend(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scInviteFacebookFriend(roleId, serverId, extra!!)
    }

    fun scShareToInstagram(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.scShareToInstagram(roleId, serverId, extra!!)
    }

    /**
     * The account-switch and customer-support events carry the role and server ids plus the parsed
     * extra map.
     */
    fun miscSwitchAccount(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.miscSwitchAccount(roleId, serverId, extra!!)
    }

    fun miscCustomerSupport(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.miscCustomerSupport(roleId, serverId, extra!!)
    }

    /**
     * The parameters JSON plays the same role as extraData elsewhere; the event name is passed
     * unchanged and not checked.
     */
    fun miscCustomEvent(eventName: String, parameters: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(parameters, type)

        VGSDKAnalytics.miscCustomEvent(eventName, extra!!)
    }

    /**
     * The IAP methods pass price and currency as plain strings; unlike appsFlyerAdRevenue, no
     * Currency lookup or numeric parsing happens, so any text is forwarded.
     */
    fun iapOpenShop(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.iapOpenShop(roleId, serverId, extra!!)
    }

    /**
     * Item fields are forwarded unchanged in the order they are declared, ending with the parsed
     * extra map.
     */
    fun iapClickToBuyItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.iapClickToBuyItem(roleId, serverId, itemId, itemName, itemPrice, itemCurrency, extra!!)
    }

    /**
     * Same field order as iapClickToBuyItem, so callers can reuse one set of item values for both
     * events.
     */
    fun iapPurchasedItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.iapPurchasedItem(roleId, serverId, itemId, itemName, itemPrice, itemCurrency, extra!!)
    }

    /**
     * Same field order as the other purchase events; only the SDK method called differs.
     */
    fun iapPurchasedCanceledItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.iapPurchasedCanceledItem(roleId, serverId, itemId, itemName, itemPrice, itemCurrency, extra!!)
    }

    /**
     * currentVipLevel is a string, so the wrapper does no range or numeric check on it.
     */
    fun iapVipLevelUp(roleId: String, serverId: String, currentVipLevel: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.iapVipLevelUp(roleId, serverId, currentVipLevel, extra!!)
    }

    /**
     * The VIP level sits between the item name and the price in both the wrapper and the SDK call,
     * and the order must stay matched because all of them are strings.
     */
    fun iapBuyVipRewardLevel(roleId: String, serverId: String, itemId: String, itemName: String, itemVipLevel: String, itemPrice: String, itemCurrency: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.iapBuyVipRewardLevel(roleId, serverId, itemId, itemName, itemVipLevel, itemPrice, itemCurrency, extra!!)
    }

    /**
     * The mda methods carry a quest, reward or item identifier between the server id and the extra
     * map.
     */
    fun mdaMainQuest(roleId: String, serverId: String, mainQuestId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaMainQuest(roleId, serverId, mainQuestId, extra!!)
    }

    fun mdaDailyQuest(roleId: String, serverId: String, dailyQuestId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaDailyQuest(roleId, serverId, dailyQuestId, extra!!)
    }

    fun mdaGrantDailyReward(roleId: String, serverId: String, dailyRewardId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaGrantDailyReward(roleId, serverId, dailyRewardId, extra!!)
    }

    /**
     * Quantity is passed as a string after the currency, the same order as in the SDK call;
     * swapping adjacent string arguments would still compile.
     */
    fun mdaBuyItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, itemQuantity: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaBuyItem(roleId, serverId, itemId, itemName, itemPrice, itemCurrency, itemQuantity, extra!!)
    }

    /**
     * Same argument order as mdaBuyItem; only the SDK method called differs.
     */
    fun mdaSpendItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, itemQuantity: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaSpendItem(roleId, serverId, itemId, itemName, itemPrice, itemCurrency, itemQuantity, extra!!)
    }

    /**
     * gachaType is a free string passed through without mapping.
     */
    fun mdaGacha(roleId: String, serverId: String, gachaType: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaGacha(roleId, serverId, gachaType, extra!!)
    }

    /**
     * currentLevel is forwarded as text; the wrapper does not check that levels increase.
     */
    fun mdaLevelUp(roleId: String, serverId: String, currentLevel: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.mdaLevelUp(roleId, serverId, currentLevel, extra!!)
    }

    /**
     * Only the parsed extra map is sent, so the event depends on the JSON payload alone.
     */
    fun nruAgreeAllTerm(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruAgreeAllTerm(extra!!)
    }

    /**
     * Here the server id is the only identifier sent; no role id exists yet in this step.
     */
    fun nruJoinedServer(serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruJoinedServer(serverId, extra!!)
    }

    /**
     * Also takes only the server id and extra data, with no role id.
     */
    fun nruNamedRole(serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruNamedRole(serverId, extra!!)
    }

    /**
     * The first nru step that carries a role id as well as the server id.
     */
    fun nruCreateRoleSuccess(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruCreateRoleSuccess(roleId, serverId, extra!!)
    }

    /**
     * Each tutorial milestone has its own method, and the progress string is passed as is, so
     * nothing ties the value to the milestone called; for example, nruTutorialProgress50 with "10"
     * still sends "10".
     */
    fun nruTutorialStart(roleId: String, serverId: String, progress: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruTutorialStart(roleId, serverId, progress, extra!!)
    }

    /**
     * Same parameters as nruTutorialStart; only the SDK method called differs.
     */
    fun nruTutorialProgress25(roleId: String, serverId: String, progress: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruTutorialProgress25(roleId, serverId, progress, extra!!)
    }

    /**
     * Same parameters as the other milestone methods; only the SDK method called differs.
     */
    fun nruTutorialProgress50(roleId: String, serverId: String, progress: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruTutorialProgress50(roleId, serverId, progress, extra!!)
    }

    /**
     * Same parameters as the other milestone methods; only the SDK method called differs.
     */
    fun nruTutorialProgress75(roleId: String, serverId: String, progress: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruTutorialProgress75(roleId, serverId, progress, extra!!)
    }

    /**
     * Same parameters as the other milestone methods; only the SDK method called differs.
     */
    fun nruTutorialProgressFinish(roleId: String, serverId: String, progress: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.nruTutorialProgressFinish(roleId, serverId, progress, extra!!)
    }

    /**
     * The reg methods that take only extra data forward the parsed map and nothing else.
     */
    fun regSplashScreen(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regSplashScreen(extra!!)
    }

    fun regAppOpen(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regAppOpen(extra!!)
    }

    /**
     * The configuration events take only extra data, like the splash and app-open events.
     */
    fun regGetConfiguration(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regGetConfiguration(extra!!)
    }

    fun regCheckConfigurationStart(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCheckConfigurationStart(extra!!)
    }

    fun regCheckConfigurationEnd(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCheckConfigurationEnd(extra!!)
    }

    /**
     * The size is a string passed unchanged; the 25, 50 and 75 methods below do not compute or
     * check any percentage.
     */
    fun regCDNDownloadStart(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCDNDownloadStart(size, extra!!)
    }

    fun regCDNDownload25(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCDNDownload25(size, extra!!)
    }

    fun regCDNDownload50(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCDNDownload50(size, extra!!)
    }

    fun regCDNDownload75(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCDNDownload75(size, extra!!)
    }

    /**
     * Closes the download sequence; as with the milestones, the wrapper keeps no record of which
     * steps were sent.
     */
    fun regCDNDownloadFinish(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regCDNDownloadFinish(size, extra!!)
    }

    /**
     * The extraction pair below takes a size string and extra data, like the CDN download methods.
     */
    fun regExtractResourceStart(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regExtractResourceStart(size, extra!!)
    }

    fun regExtractResourceEnd(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.regExtractResourceEnd(size, extra!!)
    }

    /**
     * The only VGSDKAnalytics call here without JSON parsing; both values are forwarded as given.
     */
    fun miscConfigAnalytics(roleId: String, roleName: String) {
        VGSDKAnalytics.miscConfigAnalytics(roleId, roleName)
    }

    /**
     * Uses the same code-to-enum mapping as appsFlyerAdRevenue, but the currency code stays a
     * string and revenue comes before the currency code, the reverse of the appsFlyerAdRevenue
     * parameter order.
     */
    fun miscAdRevenue(monetizationNetwork: String, mediationNetwork: Int, revenue: Double, currencyCode: String, extraData: String) {
        // Unmapped values (including 2) fall back to IronSource
        var mediationNetworkValue = VGSDKAdRevenueMediationNetwork.IronSource
        when (mediationNetwork) {
            1 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.GoogleAdMob
            3 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.AppLovinMax
            4 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Fyber
            5 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Appodeal
            6 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Admost
            7 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.TopOn
            8 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.TradPlus
            9 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Yandex
            10 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Chartboost
            11 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.Unity
            12 -> mediationNetworkValue = VGSDKAdRevenueMediationNetwork.CustomMediation
            13 -> Log.d(tag, "Mediation network is not supported ($mediationNetwork). Use $mediationNetworkValue instead!")
        }

        // Parsing comes after the mapping, but the two steps are independent, so a null parse
        // result still fails at the !! in the final call.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(extraData, type)

        VGSDKAnalytics.miscAdRevenue(monetizationNetwork, mediationNetworkValue, revenue, currencyCode, extra!!)
    }

    /**
     * platforms is a JSON array of WrapperAnalyticsPlatform objects, each read for its Provider
     * and Prefix, and the parameters are parsed into the map sent to every listed platform.
     */
    fun sendCustomEvent(eventName: String, parameters: String, platforms: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val extra = CallbackPayload.gson.fromJson<HashMap<String, Any>>(parameters, type)

        // A separate TypeToken describes the list type, so Gson builds WrapperAnalyticsPlatform
        // instances, not generic maps.
        val platformsType = object : TypeToken<List<WrapperAnalyticsPlatform>>() {}.type
        val wrapperPlatforms = CallbackPayload.gson.fromJson<List<WrapperAnalyticsPlatform>>(platforms, platformsType)
        val analyticsPlatforms: MutableList<VGSDKAnalyticsPlatform> = ArrayList()
        for (platform in wrapperPlatforms) {
            // Codes 1 to 5 select firebase, dataPlatform, facebook, thinkingData and cleverTap in
            // that order; any other code, such as 0, 6 or -1, selects appsFlyer.
            val platformValue = when (platform.Provider) {
                1 -> VGSDKAnalyticsProvider.firebase
                2 -> VGSDKAnalyticsProvider.dataPlatform
                3 -> VGSDKAnalyticsProvider.facebook
                4 -> VGSDKAnalyticsProvider.thinkingData
                5 -> VGSDKAnalyticsProvider.cleverTap
                else -> VGSDKAnalyticsProvider.appsFlyer
            }

            // One entry is added per input element in input order, with Prefix passed unchanged,
            // so two elements with Provider 1 yield two firebase entries.
            analyticsPlatforms.add(VGSDKAnalyticsPlatform(platformValue, platform.Prefix))
        }

        // The SDK takes platforms as a vararg, so the list is copied into an array for spreading.
        val finalPlatformArray = analyticsPlatforms.toTypedArray()

        // The spread operator passes each array element as a separate vararg argument, and an
        // empty platforms array passes none.
        VGSDKAnalytics.sendCustomEvent(eventName, extra, *finalPlatformArray)
    }
}
