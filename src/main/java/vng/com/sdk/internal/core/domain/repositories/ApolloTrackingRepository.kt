/*
 * Declares the contract for sending a batch of Apollo inbox and in-app message events.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.ApolloTrackingRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class ApolloTrackingRepository : BaseRepository() {
    /**
     * Suspends until the whole list is sent; the outcome comes back as a Resource.
     */
    abstract suspend fun send(request: ApolloTrackingRequest): Resource<String>
}
