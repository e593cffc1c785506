package vng.com.sdk.internal.core.domain.usecases

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import vng.com.sdk.internal.core.di.components.UseCaseComponent
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.UseCaseParam
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.SdkLogger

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

    /**
     * A use case with @Inject members hands itself to the component here; others have none.
     */
    open fun inject(component: UseCaseComponent) {}

    /**
     * The tag of this use case's log lines.
     */
    open fun getLogTag(): SdkLogger.LogTag = SdkLogger.LogTag.tag

    fun logger(level: SdkLogger.Level, message: String) {
        when (level) {
            SdkLogger.Level.DEBUG -> SdkLogger.debug(getLogTag(), message)
            SdkLogger.Level.INFO -> SdkLogger.info(getLogTag(), message)
            SdkLogger.Level.WARN -> SdkLogger.warn(getLogTag(), message)
            SdkLogger.Level.ERROR -> SdkLogger.error(getLogTag(), message)
        }
    }

    fun execute(param: UP): Flow<Resource<T>> =
        flow { emit(executeRequest(buildRequest(param))) }.flowOn(useCaseContext())

    operator fun invoke(param: UP): Flow<Resource<T>> = execute(param)
}
