package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.EmailForgotPasswordRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * A password reset for the email account of email, in the game.
 */
internal data class EmailForgotPasswordUseCaseParam(
    val gameInfo: GameInfo,
    val email: String
) : UseCaseParam<EmailForgotPasswordRequest>()
