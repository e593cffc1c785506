package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.BootRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.UseCaseBase

/**
 * Built on UseCaseBase rather than UseCase, typed to BootInfo with BootRequest and
 * BootInfoUseCaseParam.
 */
internal abstract class BootInfoUseCase(
        vararg override var repositories: Repository
) : UseCaseBase<BootInfo, HashMap<String, Any>, BootRequest, BootInfoUseCaseParam>(*repositories) {
    /**
     * Fetches the game's boot info again (retrying, then falling back to the stored copy) and
     * keeps it in the game config.
     */
    abstract suspend operator fun invoke(): Resource<BootInfo>
}
