/*
 * Carries game info, resume token and state into the session-exchange use case; as a data class it
 * compares by these three non-null fields, typed to VGSDKExchangeSessionRequest.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.UseCaseParam
import vng.com.sdk.internal.core.domain.requests.VGSDKExchangeSessionRequest

internal data class VGSDKExchangeSessionUseCaseParam (val gameInfo: GameInfo, val resumeToken: String, val state: String) : UseCaseParam<VGSDKExchangeSessionRequest>()
