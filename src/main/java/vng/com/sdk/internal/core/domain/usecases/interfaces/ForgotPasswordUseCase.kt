/*
 * Fixes UseCase to a Boolean result from a ZingIDForgotPasswordRequest and its
 * ZingIDForgotPasswordUseCaseParam.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ZingIDForgotPasswordRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Overrides the base's repositories property with the constructor vararg and spreads it into the
 * base constructor.
 */
internal abstract class ForgotPasswordUseCase(
        vararg override var repositories: Repository
) : UseCase<Boolean, HashMap<String, Any>, ZingIDForgotPasswordRequest, ZingIDForgotPasswordUseCaseParam>(*repositories)
