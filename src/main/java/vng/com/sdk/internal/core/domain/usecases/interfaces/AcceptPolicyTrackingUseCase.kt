/*
 * Declares the tracking-policy use case, binding the generic UseCase base to String, a
 * string-keyed map, AcceptPolicyTrackingRequest and its param type, and requiring subclasses to
 * load tracking config, answer acceptance checks and clear state.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase
import vng.com.sdk.internal.core.helper.ConfigHolder

internal abstract class AcceptPolicyTrackingUseCase (vararg override var repositories: Repository) :
    UseCase<String, HashMap<String,Any>, AcceptPolicyTrackingRequest, AcceptPolicyTrackingUseCaseParam>(*repositories) {
    abstract fun fetchTrackingConfig(trackingConfig: ConfigHolder<TrackingConfig>)
    /**
     * userId is nullable, so implementations must still return an answer when no user id is known.
     */
    abstract fun isTrackingAccepted(bootInfo: BootInfo, userId: String?): Boolean
    abstract fun clear()
}
