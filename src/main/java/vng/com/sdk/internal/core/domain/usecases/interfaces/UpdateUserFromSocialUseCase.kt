/*
 * Fixes UseCase to a UserInfo result from an UpdateUserRequest, the update counterpart of the
 * social create use case.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.UpdateUserRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Spreads repositories so the base receives each repository as a separate vararg element.
 */
internal abstract class UpdateUserFromSocialUseCase(
        vararg override var repositories: Repository
) : UseCase<UserInfo, HashMap<String, Any>, UpdateUserRequest, UpdateUserFromSocialUseCaseParam>(*repositories)
