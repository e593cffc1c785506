package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request of the game to the login server that is not sent twice while an equal one is
 * running (AMutexRequest).
 */
internal abstract class MutexGameRequest<P : Any>(
    @Transient private val gameInfo: GameInfo
) : AMutexRequest<P>() {

    fun gameInfo(): GameInfo = gameInfo

    override fun getUrl(): String = gameInfo.baseUrls.login
}
