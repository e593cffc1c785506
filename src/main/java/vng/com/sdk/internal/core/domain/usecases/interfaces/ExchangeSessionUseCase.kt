/*
 * Fixes UseCase to a UserInfo result from a VGSDKExchangeSessionRequest, the same result type as
 * the social create and update use cases.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.VGSDKExchangeSessionRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class ExchangeSessionUseCase(
        vararg override var repositories: Repository
) : UseCase<UserInfo, HashMap<String, Any>, VGSDKExchangeSessionRequest, VGSDKExchangeSessionUseCaseParam>(*repositories)
