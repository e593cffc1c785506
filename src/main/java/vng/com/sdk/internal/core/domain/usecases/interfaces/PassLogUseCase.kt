/*
 * Declares the log-passing use case on UseCaseBase rather than UseCase, with a list of
 * string-keyed maps as second type argument instead of a single map.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.domain.requests.PassLogRequest
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.usecases.UseCaseBase
import vng.com.sdk.internal.core.helper.ConfigHolder

internal abstract class PassLogUseCase (vararg override var repositories: Repository) :
    UseCaseBase<String, List<HashMap<String,Any>>, PassLogRequest, PassLogUseCaseParam>(*repositories) {
    /**
     * Implementations receive tracking config wrapped in a ConfigHolder.
     */
    abstract fun fetchTrackingConfig(trackingConfig: ConfigHolder<TrackingConfig>)
}
