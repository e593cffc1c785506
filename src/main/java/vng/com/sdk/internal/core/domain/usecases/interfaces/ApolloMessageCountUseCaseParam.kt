package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.requests.ApolloMessageCountRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The discovery info Apollo discovery answered, which the count request carries.
 */
internal data class ApolloMessageCountUseCaseParam(val discoveryData: String) : UseCaseParam<ApolloMessageCountRequest>()
