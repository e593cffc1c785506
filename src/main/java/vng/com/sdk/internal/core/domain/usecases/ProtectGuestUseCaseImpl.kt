/*
 * Builds a guest protect request from the game, the guest, and the account name and password, then
 * sends it through the HTTP executor. On success the returned user is marked as a guest before the
 * result goes on.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor
import vng.com.sdk.internal.core.domain.requests.ProtectGuestRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType

/**
 * Protects the signed-in guest on the login server (executor: the guest protect path); the
 * answered user stays a guest.
 */
internal class ProtectGuestUseCaseImpl(
    private val executor: HttpExecutor
) : ProtectGuestUseCase() {

    override suspend fun buildRequest(useCaseParam: ProtectGuestUseCaseParam) = ProtectGuestRequest(
        useCaseParam.gameInfo, useCaseParam.userInfo, useCaseParam.account, useCaseParam.password
    )

    override suspend fun executeRequest(request: ProtectGuestRequest): Resource<UserInfo> =
        executor.executeRequest(request).also {
            // Only a Success is touched, and errors pass through as they came. The user inside the
            // Resource is changed in place, so anyone holding that result sees loginType GUEST.
            if (it is Resource.Success) it.data.loginType = LoginType.GUEST
        }
}
