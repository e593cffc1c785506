package vng.com.sdk.internal.core.analytic

import com.clevertap.android.sdk.CleverTapAPI
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.qualifier.CleverTap
import vng.com.sdk.internal.core.helper.extensions.ClassUtils

/**
 * CleverTap: events, and the player's profile, identity, screens, charges, errors and push
 * token. The instance is typed Any so that the SDK runs without the CleverTap library; without a
 * CleverTapAPI instance nothing is sent. Null values are left out.
 */
@Singleton
class CleverTapTracker @Inject constructor(
    @param:CleverTap
    private val cleverTap: Any,
    gameInfo: GameInfo,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.CLEVERTAP()

    private val client: CleverTapAPI?
        get() = if (ClassUtils.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) cleverTap as? CleverTapAPI else null

    override fun isEnabled(): Boolean = client != null

    override fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {
        client?.pushEvent(eventName, params.orEmpty().withoutNulls())
    }

    fun pushProfile(profile: Map<String, Any?>) {
        client?.pushProfile(profile.withoutNulls())
    }

    /**
     * The profile carries the player's "Identity"; a new identity starts a new CleverTap profile.
     */
    fun onUserLogin(profile: Map<String, Any?>) {
        client?.onUserLogin(profile.withoutNulls())
    }

    fun recordScreen(screenName: String) {
        client?.recordScreen(screenName)
    }

    fun pushChargedEvent(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>) {
        client?.pushChargedEvent(chargeDetails, items)
    }

    fun pushError(errorMessage: String, errorCode: Int) {
        client?.pushError(errorMessage, errorCode)
    }

    fun pushFcmRegistrationId(token: String) {
        client?.pushFcmRegistrationId(token, true)
    }

    private fun Map<String, Any?>.withoutNulls(): Map<String, Any> {
        val values = HashMap<String, Any>()
        for ((key, value) in this) {
            if (value != null) values[key] = value
        }
        return values
    }
}
