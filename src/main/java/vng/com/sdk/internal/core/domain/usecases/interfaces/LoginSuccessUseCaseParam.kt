package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The user a login ended with.
 */
internal data class LoginSuccessUseCaseParam(val userInfo: UserInfo) : UseCaseParam<UserInfo>()
