package vng.com.sdk.internal.core

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The data of a successful result.
 */
fun <T> Resource.Success<T>.unwrap(): T = data
