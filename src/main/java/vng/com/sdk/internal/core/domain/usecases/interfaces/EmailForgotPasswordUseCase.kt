/*
 * Fixes UseCase to an EmailForgotPassword result from an EmailForgotPasswordRequest, with the same
 * HashMap<String, Any> second type argument as most of its sibling use cases.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.EmailForgotPassword
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.EmailForgotPasswordRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class EmailForgotPasswordUseCase(
        vararg override var repositories: Repository
) : UseCase<EmailForgotPassword, HashMap<String, Any>, EmailForgotPasswordRequest, EmailForgotPasswordUseCaseParam>(*repositories)
