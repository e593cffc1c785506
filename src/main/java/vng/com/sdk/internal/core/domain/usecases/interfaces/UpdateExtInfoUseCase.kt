/*
 * Fixes UseCase to an ExtInfo result from an UpdateExtInfoRequest with UpdateExtInfoUseCaseParam.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.UpdateExtInfoRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Overriding repositories as a var lets it be reassigned after construction.
 */
internal abstract class UpdateExtInfoUseCase(
        vararg override var repositories: Repository
) : UseCase<ExtInfo, HashMap<String, Any>, UpdateExtInfoRequest, UpdateExtInfoUseCaseParam>(*repositories)
