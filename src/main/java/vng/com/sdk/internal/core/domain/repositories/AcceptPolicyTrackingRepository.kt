/*
 * Declares the contract for sending the player's data-policy acceptance to the tracking server.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class AcceptPolicyTrackingRepository : BaseRepository() {
    /**
     * Suspends until the send finishes and returns its String outcome wrapped in a Resource.
     */
    abstract suspend fun send(request: AcceptPolicyTrackingRequest): Resource<String>
}
