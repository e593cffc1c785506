/*
 * Turns the caller's game info and email into an EmailForgotPasswordRequest, whose payload carries
 * the signature, and hands it to the executor once.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.EmailForgotPassword
import vng.com.sdk.internal.core.domain.remote.executors.EmailForgotPasswordRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.EmailForgotPasswordRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailForgotPasswordUseCaseParam

/**
 * Asks the login server to mail a password reset to an email account; the answer tells where it
 * went.
 */
internal class EmailForgotPasswordUseCaseImpl(
    private val executor: EmailForgotPasswordRemoteExecutor
) : EmailForgotPasswordUseCase() {

    /**
     * The email is passed as given; nothing here checks whether it is empty or well formed.
     */
    override suspend fun buildRequest(useCaseParam: EmailForgotPasswordUseCaseParam) =
        EmailForgotPasswordRequest(useCaseParam.gameInfo, useCaseParam.email)

    /**
     * The executor's result, Success or any failure kind, is returned unchanged.
     */
    override suspend fun executeRequest(request: EmailForgotPasswordRequest): Resource<EmailForgotPassword> =
        executor.executeRequest(request)
}
