/*
 * Builds the bootstrap call's payload from the package name, the game info version and the IP
 * country. Two boot requests count as duplicates when these payloads are equal.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo

internal open class BootRequest(
    gameInfo: GameInfo,
    private val gameConfig: GameConfig,
    private val packageName: String,
    @Transient val isRetry: Boolean = false
) : MutexGameRequest<HashMap<String, Any?>>(gameInfo) {

    override fun isSameRequest(other: AMutexRequest<*>): Boolean {
        // Builds both payloads if needed. isRetry is not part of them, so a retry equals its
        // original within the time window.
        return other.getLazyPayload() == getLazyPayload()
    }

    override fun hashCode(): Int {
        return getPayload().hashCode()
    }

    override fun createPayload(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["do"] = "Bootstrap.show"
        params["os"] = "android"
        params["package"] = packageName
        params["sdk_version"] = gameInfo().version
        params["country"] = gameConfig.ipInfo?.country
        return params
    }

}
