/*
 * Sends events to Firebase Analytics. They arrive only through dispatchEvent, which passes an
 * event on only when it is meant for Firebase and the Firebase Analytics class is on the
 * classpath. Each event's parameters are copied into a Bundle by their type, logged on the
 * FirebaseAnalytics instance of the app's context, and then written to the SDK log.
 */
package vng.com.sdk.internal.core.analytic

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.qualifier.ApplicationContextQualifier
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.ClassUtils

@Singleton
class FirebaseTracker @Inject constructor(
    @param:ApplicationContextQualifier
    private val context: Context,
    gameInfo: GameInfo,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.FIREBASE()

    override fun isEnabled(): Boolean =
        ClassUtils.isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")

    /**
     * Firebase takes texts, whole numbers and decimals: other values go as their text, null values
     * are left out.
     */
    override fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {
        val bundle = Bundle()
        // The bundle gets only putLong, putDouble and putString, so integers and floats are
        // widened. For example, 3 goes as 3L and 1.5f as 1.5, while a Boolean true goes as the
        // text "true".
        params?.forEach { (key, value) ->
            when (value) {
                null -> {}
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Double -> bundle.putDouble(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        // getInstance hands back the one shared instance, so calling it for each event opens no
        // new client.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        SdkLogger.info(SdkLogger.LogTag.tag, "Sent event to Firebase: $eventName $bundle")
    }
}
