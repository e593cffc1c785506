package vng.com.sdk.internal.core.analytic

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.domain.usecases.interfaces.PassLogUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.PassLogUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder

/**
 * The data platform: each event becomes one PASS log for the tracking server. A log holds the
 * device and install parameters of [AnalyticContext], then the event's parameters (null values
 * left out), and the event name under "EventType" unless the parameters name one themselves.
 */
@Singleton
internal class PassTracker @Inject constructor(
    gameInfo: GameInfo,
    private val passLogUseCase: PassLogUseCase,
    private val trackingConfig: ConfigHolder<TrackingConfig>,
    private val analyticContext: AnalyticContext,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.PASS()

    override fun isEnabled() = true

    /**
     * A failed send does not stop later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {
        val log = analyticContext.params()
        params?.forEach { (key, value) -> if (value != null) log[key] = value }
        if (log["EventType"] == null) log["EventType"] = eventName
        val gameInfo = gameInfo ?: return
        // Returns before the log is stored and sent.
        scope.launch {
            passLogUseCase(PassLogUseCaseParam(gameInfo, listOf(log))).collect()
        }
    }

    /**
     * Sends the logs still waiting, those kept in the tracking config included.
     */
    fun sync() {
        passLogUseCase.fetchTrackingConfig(trackingConfig)
    }
}
