/*
 * Fixes UseCase to a String result from an ALogRequest and SendLogUseCaseParam.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ALogRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * The spread operator passes the repositories vararg through to UseCase as individual arguments.
 */
internal abstract class SendLogUseCase(
    vararg override var repositories: Repository
) : UseCase<String, HashMap<String, Any>, ALogRequest, SendLogUseCaseParam>(*repositories)
