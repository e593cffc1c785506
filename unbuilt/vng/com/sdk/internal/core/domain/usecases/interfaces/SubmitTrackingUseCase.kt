/*
 * Fixes UseCase to a String result from a SubmitTrackingRequest. Unlike TrackingUseCase, its
 * second type argument is a single map.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.SubmitTrackingRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class SubmitTrackingUseCase(
    vararg override var repositories: Repository
) : UseCase<String, HashMap<String, Any>, SubmitTrackingRequest, SubmitTrackingUseCaseParam>(*repositories)
