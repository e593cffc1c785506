package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.UpdateExtInfoRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The registration info the login server asked of the signed-in user: values by the names of its
 * registerExtInfoList.
 */
internal data class UpdateExtInfoUseCaseParam(
    val gameInfo: GameInfo,
    val userInfo: UserInfo,
    val values: Map<String, String>
) : UseCaseParam<UpdateExtInfoRequest>()
