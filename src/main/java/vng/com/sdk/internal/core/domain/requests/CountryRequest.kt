package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks the login server where the player connects from (the older layer's "FilterIP.active").
 * With isRetry a failed request is tried again.
 */
internal class CountryRequest(
    gameInfo: GameInfo,
    private val packageName: String,
    @Transient val isRetry: Boolean = false
) : MutexGameRequest<HashMap<String, Any?>>(gameInfo) {

    override fun isSameRequest(other: AMutexRequest<*>): Boolean {
        return other.getLazyPayload() == getLazyPayload()
    }

    override fun hashCode(): Int {
        return getLazyPayload().hashCode()
    }

    override fun createPayload(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["do"] = "FilterIP.active"
        params["os"] = "android"
        params["package_name"] = packageName
        params["sdk_version"] = gameInfo().version
        return params
    }
}
