package vng.com.sdk.internal.core.analytic

import android.os.Bundle
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The SDK's one analytics entry: it hands each event to the trackers, one a platform client,
 * naming the platforms it is meant for; each tracker sends only what is meant for its platform
 * (see [AnalyticsDispatcher.dispatchEvent]). The player's profile, identity, screens, charges
 * and errors go to CleverTap, purchases and checkouts to Facebook.
 */
@Singleton
internal class AnalyticsTracker @Inject constructor(
    private val dispatchers: Set<@JvmSuppressWildcards AnalyticsDispatcher>,
    val analyticContext: AnalyticContext,
    private val gameConfig: ConfigHolder<GameConfig>,
) {
    init {
        current = this
    }

    private inline fun <reified T : AnalyticsDispatcher> tracker(): T? =
        dispatchers.filterIsInstance<T>().firstOrNull()

    /**
     * No platform named, no event sent.
     */
    fun logEvent(eventName: String, params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val values = params?.let { HashMap<String, Any?>(it) }
        for (trackingType in trackingTypes.distinct()) {
            for (dispatcher in dispatchers) {
                dispatcher.dispatchEvent(eventName, values, trackingType)
            }
        }
    }

    fun logEvent(eventName: String, bundle: Bundle, trackingType: TrackingType) {
        logEvent(eventName, bundle.toParams(), trackingType)
    }

    /**
     * An event without a name: the parameters that identify the game and the device on a
     * platform (GAME_ID_EVENT).
     */
    fun logEvent(params: Map<String, Any?>, trackingType: TrackingType) {
        val values = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) values[key] = value
        }
        logEvent(GAME_ID_EVENT, values, trackingType)
    }

    /**
     * A purchase as Facebook counts it, its price summed. A currency that is no ISO 4217 code
     * (empty when unknown) leaves the purchase unsent.
     */
    fun logPurchase(bundle: Bundle, price: Double, currency: String) {
        val currencyValue = try {
            Currency.getInstance(currency)
        } catch (e: IllegalArgumentException) {
            SdkLogger.error(SdkLogger.LogTag.tag, "Purchase not logged, unknown currency \"$currency\"")
            return
        }
        tracker<FacebookTracker>()?.logPurchase(price, currencyValue, bundle)
    }

    /**
     * A Facebook event whose value is summed, named by the bundle's "EventType".
     */
    fun logIncomeEvent(bundle: Bundle, value: Double) {
        val eventName = bundle.getString("EventType") ?: return
        tracker<FacebookTracker>()?.logIncomeEvent(eventName, value, bundle)
    }

    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: VGSDKAdRevenueMediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>,
    ) {
        for (dispatcher in dispatchers) {
            dispatcher.trackAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)
        }
    }

    /**
     * The player's identity (its "Identity" entry) starts the player's CleverTap profile.
     */
    fun trackIdentity(identity: HashMap<String, Any>) {
        tracker<CleverTapTracker>()?.onUserLogin(identity)
    }

    /**
     * The player's country and login state, which CleverTap evaluates its campaigns against.
     */
    fun trackEvaluation(countryCode: String?, isLoggedIn: Boolean) {
        tracker<CleverTapTracker>()?.pushProfile(mapOf("country_code" to countryCode, "logged_in" to isLoggedIn))
    }

    fun trackScreen(screenName: String) {
        tracker<CleverTapTracker>()?.recordScreen(screenName)
    }

    /**
     * The player's profile properties.
     */
    fun sendSdkEvent(profile: HashMap<String, Any>) {
        tracker<CleverTapTracker>()?.pushProfile(profile)
    }

    fun reportPayment(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>) {
        tracker<CleverTapTracker>()?.pushChargedEvent(chargeDetails, items)
    }

    fun reportError(errorMessage: String, errorCode: Int) {
        tracker<CleverTapTracker>()?.pushError(errorMessage, errorCode)
    }

    /**
     * Registers the device's stored push token with CleverTap again; nothing without one.
     */
    fun updateRegister() {
        val token = gameConfig.value().storedToken
        if (token.isNullOrBlank()) return
        tracker<CleverTapTracker>()?.pushFcmRegistrationId(token)
    }

    /**
     * The game's role becomes the ThinkingData account.
     */
    fun setRole(roleId: String, roleName: String) {
        tracker<ThinkingDataTracker>()?.setRole(roleId, roleName)
    }

    /**
     * Sends the data platform logs still waiting.
     */
    fun sync() {
        tracker<PassTracker>()?.sync()
    }

    fun trackEvent(notificationEvent: NotificationEvent) {
        for (dispatcher in dispatchers) {
            dispatcher.trackNotification(notificationEvent)
        }
    }

    /**
     * The player tapped the login screen's support button.
     */
    fun trackSupportClick(params: HashMap<String, Any?>?) {
        for (dispatcher in dispatchers) {
            dispatcher.trackSupportClick(params)
        }
    }

    private fun Bundle.toParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        for (key in keySet()) {
            @Suppress("DEPRECATION")
            get(key)?.let { params[key] = it }
        }
        return params
    }

    companion object {
        /**
         * The name of an event given without one.
         */
        const val GAME_ID_EVENT = "game_id"

        /**
         * The tracker the SDK made (there is one); VGSDKAnalytics sends through it. Null until the
         * SDK has started.
         */
        @Volatile
        var current: AnalyticsTracker? = null
            private set
    }
}
