package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.UseCaseParam
import vng.com.sdk.internal.core.domain.requests.ZingIDForgotPasswordRequest

/**
 * A password reset for the account signed in by name (a Zing ID, or a protected guest).
 */
internal data class ZingIDForgotPasswordUseCaseParam(
    val gameInfo: GameInfo,
    val account: String
) : UseCaseParam<ZingIDForgotPasswordRequest>()
