/*
 * Reports ad revenue to AppsFlyer and is enabled only when the AppsFlyer ad-revenue class can be
 * found at runtime. Plain events are ignored. trackAdRevenue builds a parameter map and passes it
 * to the inherited dispatchEvent under the monetization network's name, together with a callback.
 * The AppsFlyer af_ad_revenue event is logged only from that callback's logAdRevenue, so sending
 * depends on the dispatcher calling it.
 */
package vng.com.sdk.internal.core.analytic

import android.content.Context
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.qualifier.ApplicationContextQualifier
import vng.com.sdk.internal.core.helper.extensions.ClassUtils

@Singleton
internal class AppsFlyerAdRevenueTracker @Inject constructor(
    @param:ApplicationContextQualifier
    private val context: Context,
    gameInfo: GameInfo,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.APPSFLYER_AD_REVENUE()

    /**
     * The class is looked up by name, so the SDK can load when this AppsFlyer library is absent.
     */
    override fun isEnabled(): Boolean = ClassUtils.isClassAvailable("com.appsflyer.AFAdRevenueData")

    /**
     * Empty on purpose of the code shown: ordinary events produce nothing for this tracker.
     */
    override fun trackEvent(
        eventName: String,
        params: HashMap<String, Any?>?,
    ) {}

    override fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: VGSDKAdRevenueMediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>,
    ) {
        // Starts as a copy of nonMandatory, and the three fixed keys overwrite any entries with
        // the same names; {Currency=X, placement=p} with USD becomes Currency=USD and placement=p,
        // plus MediationNetwork and eventRevenue.
        val parameters =
            HashMap<String, Any?>(nonMandatory).apply {
                put("MediationNetwork", mediationNetwork.name)
                put("Currency", eventRevenueCurrency.currencyCode)
                // Stored as a string, so 0.5 becomes "0.5" in this map, while the AppsFlyer call
                // below receives the Double itself.
                put("eventRevenue", eventRevenue.toString())
            }

        dispatchEvent(
            eventName = monetizationNetwork,
            params = parameters,
            trackingType = trackingType,
            trackingCallback =
                object : TrackingCallback() {
                    // The revenue record is built from the captured arguments, not from the map
                    // above, so only the nonMandatory entries go to AppsFlyer as extra values.
                    override fun logAdRevenue(eventName: String) {
                        val data =
                            AFAdRevenueData(
                                monetizationNetwork,
                                mediationNetwork.toMediationNetwork(),
                                eventRevenueCurrency.currencyCode,
                                eventRevenue,
                            )
                        // The nonMandatory pairs are spread into a new HashMap, and
                        // @JvmSuppressWildcards keeps its Java type as HashMap<String, Object>
                        // instead of a wildcard type.
                        AppsFlyerLib
                            .getInstance()
                            .logEvent(context, "af_ad_revenue", data.toEventValues(hashMapOf<String, @JvmSuppressWildcards Any?>(*nonMandatory.toList().toTypedArray())))
                    }
                },
        )
    }
}
