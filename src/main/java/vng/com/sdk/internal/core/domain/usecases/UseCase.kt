package vng.com.sdk.internal.core.domain.usecases

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.UseCaseParam
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * A use case of result T: it builds its request R (of payload P) from its param UP, runs it
 * through its repositories and hands the result over as a flow of one Resource, run in
 * [useCaseContext].
 */
internal abstract class UseCase<T, P, R, UP : UseCaseParam<R>>(vararg repositories: Repository) {

    open var repositories: Array<out Repository> = repositories

    abstract suspend fun buildRequest(useCaseParam: UP): R

    abstract suspend fun executeRequest(request: R): Resource<T>

    open fun useCaseContext(): CoroutineContext = Dispatchers.IO

    fun execute(param: UP): Flow<Resource<T>> =
        flow { emit(executeRequest(buildRequest(param))) }.flowOn(useCaseContext())

    operator fun invoke(param: UP): Flow<Resource<T>> = execute(param)
}
