/*
 * Sends events to Facebook app events through the app's context. Plain events arrive through
 * dispatchEvent, which has already checked the platform and isEnabled. The summed-value and
 * purchase calls come straight from AnalyticsTracker, so they check isEnabled themselves. Each
 * call builds a new AppEventsLogger, and none is kept between calls.
 */
package vng.com.sdk.internal.core.analytic

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.qualifier.ApplicationContextQualifier
import vng.com.sdk.internal.core.helper.extensions.ClassUtils

/**
 * Facebook app events. Parameters go as texts, null values left out.
 */
@Singleton
class FacebookTracker @Inject constructor(
    @param:ApplicationContextQualifier
    private val context: Context,
    gameInfo: GameInfo,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.FACEBOOK()

    /**
     * Only checks that the Facebook SDK class is on the classpath.
     */
    override fun isEnabled(): Boolean = ClassUtils.isClassAvailable("com.facebook.FacebookSdk")

    override fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {
        val bundle = Bundle()
        // Each value goes through toString, so 5 is sent as "5" and true as "true".
        params?.forEach { (key, value) -> if (value != null) bundle.putString(key, value.toString()) }
        AppEventsLogger.newLogger(context).logEvent(eventName, bundle)
    }

    /**
     * An event whose value Facebook sums, such as the amount of a checkout.
     */
    fun logIncomeEvent(eventName: String, value: Double, bundle: Bundle) {
        if (!isEnabled()) return
        AppEventsLogger.newLogger(context).logEvent(eventName, value, bundle)
    }

    fun logPurchase(price: Double, currency: Currency, bundle: Bundle) {
        if (!isEnabled()) return
        // BigDecimal.valueOf goes through the Double's shortest text, so a price of 9.99 stays
        // 9.99 rather than its long binary expansion.
        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(price), currency, bundle)
    }
}
