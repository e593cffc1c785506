/*
 * Sends a secure request (game, signed-in user, contact email) through the user repository and
 * turns its Resource into the use case's result. A Success is checked again on the answer itself:
 * a missing answer or any returnCode other than 1 becomes an ErrorResult. Only returnCode 1 yields
 * a Success. Every non-success Resource is passed back unchanged.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.domain.repositories.UserRepository
import vng.com.sdk.internal.core.domain.requests.SecureRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCaseParam
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.ErrorCodeType

/**
 * Secures the signed-in account with a contact email. The secure service's own code decides: 1
 * is done, anything else is an error with its message. The answer names the account's channel
 * and name.
 */
internal class SecureAccountUseCaseImpl(
    private val repository: UserRepository
) : SecureAccountUseCase(repository) {

    override suspend fun buildRequest(useCaseParam: SecureAccountUseCaseParam) =
        SecureRequest(useCaseParam.gameInfo, useCaseParam.userInfo, useCaseParam.email)

    override suspend fun executeRequest(request: SecureRequest): Resource<SecureAccount> =
        when (val result = repository.fetchUser(request)) {
            is Resource.Success -> {
                val answer = result.data
                when {
                    // A Success with null data is reported as WRONG_DATA_CODE, so callers never
                    // receive a Success without an answer.
                    answer == null ->
                        Resource.ErrorResult(ErrorDetail(ErrorCode.WRONG_DATA_CODE, "No answer to the secure request"))
                    // For example, returnCode 0 with message "m" becomes an ErrorResult with code
                    // 0, message "m" and LOGIN_SERVER, and the outer code and message are dropped.
                    // On returnCode 1 the answer is copied with the request user's loginType and
                    // its accountName, falling back to userId when that is null.
                    answer.returnCode != 1 -> Resource.ErrorResult(
                        ErrorDetail(message = answer.message, code = answer.returnCode, codeType = ErrorCodeType.LOGIN_SERVER)
                    )
                    else -> Resource.Success(
                        result.code,
                        result.message,
                        answer.copy(
                            loginType = request.userInfo.loginType,
                            username = request.userInfo.accountName ?: request.userInfo.userId
                        )
                    )
                }
            }
            is Resource.ErrorResult -> result
            is Resource.NetworkErrorResult -> result
            is Resource.TimeoutResult -> result
            is Resource.CancelledResult -> result
            is Resource.Message -> result
            Resource.NoNetwork -> Resource.NoNetwork
        }
}
