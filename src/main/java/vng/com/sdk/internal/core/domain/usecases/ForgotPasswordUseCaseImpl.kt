/*
 * Builds a signed request from the account name alone and maps the executor's answer to a yes: any
 * Success becomes true, and the other kinds pass through.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.domain.remote.executors.EmailForgotPasswordRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.ZingIDForgotPasswordRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.ZingIDForgotPasswordUseCaseParam

/**
 * Asks the login server (its forgot-password path) to send a password reset for an account
 * signed in by name; true once it was sent.
 */
internal class ForgotPasswordUseCaseImpl(
    private val executor: EmailForgotPasswordRemoteExecutor
) : ForgotPasswordUseCase() {

    override suspend fun buildRequest(useCaseParam: ZingIDForgotPasswordUseCaseParam) =
        ZingIDForgotPasswordRequest(useCaseParam.gameInfo, useCaseParam.account)

    /**
     * The answer's data is dropped; only its code and message are kept, with true as the data.
     */
    override suspend fun executeRequest(request: ZingIDForgotPasswordRequest): Resource<Boolean> =
        when (val result = executor.executeRequest(request)) {
            is Resource.Success -> Resource.Success(result.code, result.message, true)
            is Resource.ErrorResult -> result
            is Resource.NetworkErrorResult -> result
            is Resource.TimeoutResult -> result
            is Resource.CancelledResult -> result
            is Resource.Message -> result
            // Because the when covers every Resource kind and maps Success to true, false is never
            // produced; a failure comes back as its own kind.
            Resource.NoNetwork -> Resource.NoNetwork
        }
}
