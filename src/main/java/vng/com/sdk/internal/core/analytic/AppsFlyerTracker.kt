/*
 * Sends SDK analytics events to AppsFlyer and is enabled only when AppsFlyerLib is on the
 * classpath. trackEvent logs each event through the AppsFlyer singleton. Its listener writes the
 * success or failure to both SdkLogger and the Android log. For registration events, trace steps
 * are recorded before sending and when success comes back. The login-language and support click
 * hooks pass fixed event constants to the inherited logEvent.
 */
package vng.com.sdk.internal.core.analytic

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.qualifier.ApplicationContextQualifier
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup.SdkEvent.SDK_CLICK_LOGIN_LANGUAGE
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup.SdkEvent.SDK_CLICK_LOGIN_SUPPORT
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup.SdkEvent.SDK_REGISTRATION
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.ClassUtils

@Singleton
class AppsFlyerTracker @Inject constructor(
    @param:ApplicationContextQualifier
    private val context: Context,
    gameInfo: GameInfo
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.APPSFLYER()

    /**
     * A runtime class check by name, so the tracker stays disabled when the AppsFlyer SDK is not
     * bundled.
     */
    override fun isEnabled(): Boolean = ClassUtils.isClassAvailable("com.appsflyer.AppsFlyerLib")

    private fun recordStartStep(eventName: String) {
        // This is a substring match, so any event name that contains the registration name, for
        // example with a prefix or suffix, records the step.
        if (eventName.contains(SDK_REGISTRATION.eventName())) {
            SdkLogger.trace("event_start_sent", "1 of 5 steps")
        }
    }

    /**
     * Called only from onSuccess, so a failed send records no second step.
     */
    private fun recordCallbackStep(eventName: String) {
        if (eventName.contains(SDK_REGISTRATION.eventName())) {
            SdkLogger.trace("event_callback_received", "2 of 5 steps")
        }
    }

    override fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {
        recordStartStep(eventName)

        // Uses the application context supplied through the qualifier, and params, which may be
        // null, are passed on unchanged.
        AppsFlyerLib.getInstance().logEvent(
            context, eventName, params,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    recordCallbackStep(eventName)
                    SdkLogger.info(SdkLogger.LogTag.tag, "Sent event to AppsFlyer: $eventName")
                    Log.i(SdkLogger.LogTag.tag.name, "Sent event to AppsFlyer: $eventName")
                }

                // Only the error message goes into the logs; errorCode is not written anywhere.
                override fun onError(errorCode: Int, errorMessage: String) {
                    SdkLogger.error(SdkLogger.LogTag.tag, "Failed to send event to AppsFlyer: $eventName, error: $errorMessage")
                    Log.i(SdkLogger.LogTag.tag.name, "Failed to send event to AppsFlyer: $eventName, error: $errorMessage")
                }
            },
        )
    }

    override fun trackLoginLanguageClick(params: HashMap<String, Any?>?) {
        // Passes the enum constant itself, not its name string, to the inherited logEvent.
        this.logEvent(SDK_CLICK_LOGIN_LANGUAGE, params)
    }

    override fun trackSupportClick(params: HashMap<String, Any?>?) {
        this.logEvent(SDK_CLICK_LOGIN_SUPPORT, params)
    }
}
