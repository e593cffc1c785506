package vng.com.sdk.internal.core.analytic

import cn.thinkingdata.analytics.TDAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.ClassUtils

/**
 * ThinkingData, for games whose settings name a ThinkingData project (the SDK starts the client
 * with it). Null values are left out.
 */
@Singleton
class ThinkingDataTracker @Inject constructor(
    gameInfo: GameInfo,
) : AnalyticsDispatcher(gameInfo) {
    override val trackingType: TrackingType
        get() = TrackingType.THINKING_DATA()

    override fun isEnabled(): Boolean =
        gameInfo?.thinkingData != null && ClassUtils.isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")

    override fun trackEvent(eventName: String, params: HashMap<String, Any?>?) {
        val properties = JSONObject()
        params?.forEach { (key, value) -> if (value != null) properties.put(key, value) }
        TDAnalytics.track(eventName, properties)
    }

    /**
     * The game's role becomes the ThinkingData account, with its name as the user's "username".
     */
    fun setRole(roleId: String, roleName: String) {
        if (!isEnabled()) return
        TDAnalytics.login(roleId)
        TDAnalytics.userSet(JSONObject().put("username", roleName))
    }
}
