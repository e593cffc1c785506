/*
 * Builds an Apollo message count request from the game info and the discovery string, and hands it
 * to the remote executor, whose Resource is returned as is. The game context is state kept between
 * calls. setGameContext stores it, reset clears it, and buildRequest reads it on every run. The
 * order of those calls therefore decides whether a count carries roleId and serverId.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.ApolloMessageCountData
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.remote.executors.ApolloMessageCountRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.ApolloMessageCountRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloMessageCountUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase

/**
 * Counts the player's unread app inbox messages with the discovery info Apollo answered, for the
 * current role when one is set.
 */
internal class MessageCountUseCaseImpl(
    private val gameInfo: GameInfo,
    private val executor: ApolloMessageCountRemoteExecutor
) : MessageCountUseCase() {

    /**
     * Volatile, so a context that setGameContext writes or reset clears on one thread is seen by
     * buildRequest, which UseCase.execute runs on its useCaseContext (IO by default).
     */
    @Volatile
    private var gameContext: VGSDKGameContext? = null

    override fun setGameContext(gameContext: VGSDKGameContext) {
        this.gameContext = gameContext
    }

    override fun reset() {
        gameContext = null
    }

    override suspend fun buildRequest(useCaseParam: ApolloMessageCountUseCaseParam): ApolloMessageCountRequest {
        val request = ApolloMessageCountRequest(gameInfo, useCaseParam.discoveryData)
        gameContext?.let { request.setPayload(hashMapOf("roleId" to it.roleId, "serverId" to it.serverId)) }
        return request
    }

    override suspend fun executeRequest(request: ApolloMessageCountRequest): Resource<ApolloMessageCountData> =
        executor.executeRequest(request)
}
