package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request of the game to the login server, where the boot and country calls live; equal
 * requests within five minutes count as one (see [AMutexRequest]).
 */
internal abstract class MutexGameRequest<P : Any>(
    @Transient private val gameInfo: GameInfo
) : AMutexRequest<P>() {

    fun gameInfo(): GameInfo = gameInfo

    override fun getUrl(): String = gameInfo.baseUrls.login
}
