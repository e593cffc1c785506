package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ProtectGuestRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Protects the signed-in guest with an account name and password; the result is the guest as the
 * login server now knows it.
 */
internal abstract class ProtectGuestUseCase(
        vararg override var repositories: Repository
) : UseCase<UserInfo, HashMap<String, Any>, ProtectGuestRequest, ProtectGuestUseCaseParam>(*repositories)
