package vng.com.sdk.internal.core.data

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Runs one kind of request and hands back its result. A cancel marks the executor; the run in
 * progress then ends as cancelled.
 */
abstract class BaseExecutor<O, I> {

    @Volatile
    private var cancelled = false

    open fun getExecutorName(): String = javaClass.simpleName

    abstract suspend fun executeRequest(request: I): Resource<O>

    open fun cancelAll() {
        setCancelled(true)
    }

    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    fun isCancelled(): Boolean = cancelled
}
