/*
 * Fixes UseCase to a UserInfo result built from an ICreateUserRequest, with
 * CreateUserFromSocialUseCaseParam. The request is an interface rather than a concrete class.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ICreateUserRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class CreateUserFromSocialUseCase(
        vararg override var repositories: Repository
) : UseCase<UserInfo, HashMap<String, Any>, ICreateUserRequest, CreateUserFromSocialUseCaseParam>(*repositories)
