package vng.com.sdk.internal.core.di.components

import vng.com.sdk.internal.core.domain.usecases.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.ApolloTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.PassLogUseCase

/**
 * What the use cases ask of the SDK's component: each one's inject(component) hands itself here
 * to get its @Inject members set. The SDK's component does so for every use case it builds.
 */
internal interface UseCaseComponent {

    /**
     * Sets userConfig.
     */
    fun inject(useCase: AcceptPolicyTrackingUseCase)

    fun inject(useCase: ApolloTrackingUseCase)

    fun inject(useCase: PassLogUseCase)

    interface Builder {
        fun build(): UseCaseComponent
    }
}
