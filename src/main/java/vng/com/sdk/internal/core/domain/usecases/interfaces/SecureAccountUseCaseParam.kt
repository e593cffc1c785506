package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.SecureRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The signed-in user to secure, and the contact email to secure it with.
 */
internal data class SecureAccountUseCaseParam(
    val gameInfo: GameInfo,
    val userInfo: UserInfo,
    val email: String
) : UseCaseParam<SecureRequest>()
