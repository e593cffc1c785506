package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.EmailRegisterRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The email and password of a new account.
 */
internal data class EmailRegisterUseCaseParam(
    val gameInfo: GameInfo,
    val email: String,
    val password: String
) : UseCaseParam<EmailRegisterRequest>()
