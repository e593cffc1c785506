package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Signs the user into the game on this device; the result tells whether the account is bound
 * (true), or is a guest the login screen still has to check.
 */
internal abstract class GameLoginUseCase(
        vararg override var repositories: Repository
) : UseCase<Boolean, UserInfo, UserInfo, LoginSuccessUseCaseParam>(*repositories)
