/*
 * Builds the exchange request from the param's game info, resume token and state, asks the
 * repository, and narrows its answer to a non-null UserInfo.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.domain.repositories.SessionExchangeRepository
import vng.com.sdk.internal.core.domain.requests.VGSDKExchangeSessionRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ExchangeSessionUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.VGSDKExchangeSessionUseCaseParam
import vng.com.sdk.internal.core.enums.ErrorCode

/**
 * Exchanges a resume token and the state of a login directive's page for the user's session; an
 * answer without a user is an error.
 */
internal class ExchangeSessionUseCaseImpl(
    private val repository: SessionExchangeRepository
) : ExchangeSessionUseCase(repository) {

    override suspend fun buildRequest(useCaseParam: VGSDKExchangeSessionUseCaseParam) =
        VGSDKExchangeSessionRequest(useCaseParam.gameInfo, useCaseParam.resumeToken, useCaseParam.state)

    /**
     * A Success with a user is rebuilt with the same code and message as a non-null result; one
     * without a user becomes an ErrorResult with WRONG_DATA_CODE. Every other kind passes through
     * as is.
     */
    override suspend fun executeRequest(request: VGSDKExchangeSessionRequest): Resource<UserInfo> =
        when (val result = repository.exchangeSession(request)) {
            is Resource.Success -> result.data?.let { Resource.Success(result.code, result.message, it) }
                ?: Resource.ErrorResult(ErrorDetail(ErrorCode.WRONG_DATA_CODE, "No user in the session exchange"))
            is Resource.ErrorResult -> result
            is Resource.NetworkErrorResult -> result
            is Resource.TimeoutResult -> result
            is Resource.CancelledResult -> result
            is Resource.Message -> result
            // NoNetwork is an object, so it is matched by value without is; the when lists every
            // Resource kind and needs no else.
            Resource.NoNetwork -> Resource.NoNetwork
        }
}
