/*
 * Fixes UseCaseBase to ApolloDiscoveryData from an ApolloDiscoveryRequest, and adds hooks to set
 * the game context and to start and stop discovery.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.usecases.UseCaseBase

internal abstract class DiscoveryUseCase(
    vararg override var repositories: Repository
) : UseCaseBase<ApolloDiscoveryData, HashMap<String, Any>, ApolloDiscoveryRequest, ApolloDiscoveryUseCaseParam>(*repositories) {
    abstract fun setGameContext(gameContext: VGSDKGameContext)
    /**
     * startDiscovery and stopDiscovery take nothing and return nothing, so any running state must
     * live in the implementation.
     */
    abstract fun startDiscovery()
    abstract fun stopDiscovery()
}
