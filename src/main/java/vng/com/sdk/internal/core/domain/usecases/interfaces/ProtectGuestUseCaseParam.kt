package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.ProtectGuestRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The signed-in guest, and the account name and password to protect it with.
 */
internal data class ProtectGuestUseCaseParam(
    val gameInfo: GameInfo,
    val userInfo: UserInfo,
    val account: String,
    val password: String
) : UseCaseParam<ProtectGuestRequest>()
