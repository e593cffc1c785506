package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.BootRequest
import vng.com.sdk.internal.core.domain.usecases.UseCaseBase

/**
 * Built on UseCaseBase rather than UseCase, typed to BootInfo with BootRequest and
 * BootInfoUseCaseParam.
 */
internal abstract class BootInfoUseCase(
        vararg override var repositories: Repository
) : UseCaseBase<BootInfo, HashMap<String, Any>, BootRequest, BootInfoUseCaseParam>(*repositories)
