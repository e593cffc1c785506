/*
 * Hands each Apollo tracking request to its executor and returns the Resource exactly as the
 * executor gives it, with no caching or retry here; RepositoryModule pairs it with a new
 * ApolloTrackingExecutorImpl.
 */
package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.domain.remote.executors.ApolloTrackingRemoteExecutor
import vng.com.sdk.internal.core.domain.repositories.ApolloTrackingRepository
import vng.com.sdk.internal.core.domain.requests.ApolloTrackingRequest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Sends Apollo events to the app inbox server through its executor.
 */
internal class ApolloTrackingRepositoryImpl(
    private val executor: ApolloTrackingRemoteExecutor
) : ApolloTrackingRepository() {

    override suspend fun send(request: ApolloTrackingRequest): Resource<String> =
        executor.executeRequest(request)
}
