package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Makes a signed-in user the game's current user; the result tells whether the user still has
 * registration info to give.
 */
internal abstract class GameLoginUseCase(
        vararg override var repositories: Repository
) : UseCase<Boolean, UserInfo, UserInfo, LoginSuccessUseCaseParam>(*repositories)
