package vng.com.sdk.internal.core

import vng.com.sdk.internal.core.domain.resources.Resource

object ResultUtils {

    /**
     * The data of a successful result.
     */
    fun <T> unwrap(result: Resource.Success<T>): T = result.data
}
