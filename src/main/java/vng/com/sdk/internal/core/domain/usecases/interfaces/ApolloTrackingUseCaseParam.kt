package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.requests.ApolloTrackingRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * Apollo events to send, one map each.
 */
internal data class ApolloTrackingUseCaseParam(val logs: List<HashMap<String, Any>>) : UseCaseParam<ApolloTrackingRequest>()
