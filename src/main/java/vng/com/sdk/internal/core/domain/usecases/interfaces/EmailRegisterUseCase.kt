package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.EmailRegisterRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Makes a new email account; the result is its user, signed in.
 */
internal abstract class EmailRegisterUseCase(
        vararg override var repositories: Repository
) : UseCase<UserInfo, HashMap<String, Any>, EmailRegisterRequest, EmailRegisterUseCaseParam>(*repositories)
