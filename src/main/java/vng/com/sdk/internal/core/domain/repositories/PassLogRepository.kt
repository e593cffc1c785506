/*
 * Declares the contract for sending pass logs, whose executor sends its payload as a list.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.PassLogRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class PassLogRepository : BaseRepository() {
    /**
     * Suspends until the send finishes and returns its String outcome in a Resource.
     */
    abstract suspend fun sendPassLog(request: PassLogRequest): Resource<String>
}
