package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.ApolloMessageCountData
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ApolloMessageCountRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * The spread operator hands the same repositories to the base constructor rather than one nested
 * array.
 */
internal abstract class MessageCountUseCase(
        vararg override var repositories: Repository
) : UseCase<ApolloMessageCountData, HashMap<String, Any>, ApolloMessageCountRequest, ApolloMessageCountUseCaseParam>(*repositories) {
    /**
     * The role whose messages are counted from now on.
     */
    abstract fun setGameContext(gameContext: VGSDKGameContext)

    /**
     * Forgets the role, as after a logout.
     */
    abstract fun reset()
}
