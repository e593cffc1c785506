package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.ICreateUserRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * A login with the player's profile from a sign-in channel, or as a guest, for the game.
 */
internal data class CreateUserFromSocialUseCaseParam(
    val gameInfo: GameInfo,
    val socialUserInfo: SocialUserInfo
) : UseCaseParam<ICreateUserRequest>()
