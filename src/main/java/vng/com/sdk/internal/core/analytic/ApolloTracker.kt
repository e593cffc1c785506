/*
 * Sends analytics events through a tracking use case for the APOLLO tracking type. trackEvent
 * removes null-valued parameters and runs the use case on a new IO coroutine. trackNotification
 * builds a map from a notification event inside the SDK scope and routes it through the inherited
 * dispatchEvent.
 */
package vng.com.sdk.internal.core.analytic

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloTrackingUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase
import vng.com.sdk.internal.core.enums.EventType
import vng.com.sdk.internal.core.SdkCore

@Singleton
internal class ApolloTracker @Inject constructor(
    gameInfo: GameInfo,
    private val apolloTrackingUseCase: TrackingUseCase,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.APOLLO()

    /**
     * Always reports enabled, with no runtime class check.
     */
    override fun isEnabled() = true

    override fun trackEvent(
        eventName: String,
        params: HashMap<String, Any?>?,
    ) {
        // When params is null nothing is sent, not even an empty map.
        params?.let {
            // Keep only entries with non-null values
            val parameters = hashMapOf<String, Any>()
            for (entry in it.entries) {
                if (entry.value != null) {
                    // The null check above lets the value be stored as Any, so {a=1, b=null}
                    // becomes {a=1}.
                    parameters[entry.key] = entry.value!!
                }
            }

            // A new scope is created for each event, so the launched job belongs to no lifecycle
            // and nothing here keeps a reference that could cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                // The flow is cold, so the empty collect() is what makes the use case actually
                // run.
                apolloTrackingUseCase(
                    ApolloTrackingUseCaseParam(
                        listOf(parameters)
                    )
                ).collect()
            }
        }
    }

    override fun trackNotification(notificationEvent: NotificationEvent) {
        SdkCore.instance.sdkScope.launch {
            // A null map from buildTrackingMap means nothing is dispatched.
            notificationEvent.buildTrackingMap()?.let { data ->
                if (notificationEvent.eventType != EventType.NON_TRACK) {
                    // The event type supplies the event name, and dispatchEvent gets this
                    // tracker's own APOLLO tracking type.
                    dispatchEvent(notificationEvent.eventType.eventName, data, trackingType)
                }
            }
        }
    }
}
