package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The params of a policy acceptance, as the login screen builds them.
 */
internal data class AcceptPolicyTrackingUseCaseParam(val params: HashMap<String, Any?>) :
    UseCaseParam<AcceptPolicyTrackingRequest>()
