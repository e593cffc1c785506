/*
 * Fixes UseCase to a String result from an ApolloTrackingRequest. Unlike its siblings, its second
 * type argument is a list of maps rather than a single map.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ApolloTrackingRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class TrackingUseCase(
        vararg override var repositories: Repository
) : UseCase<String, List<HashMap<String, Any>>, ApolloTrackingRequest, ApolloTrackingUseCaseParam>(*repositories) {
    abstract fun flush()
}
