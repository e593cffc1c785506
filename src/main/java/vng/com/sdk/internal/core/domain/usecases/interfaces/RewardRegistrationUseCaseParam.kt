package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.RewardRegistrationRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * A reward to register: the params of a waiting receipt with the role it goes to.
 */
internal data class RewardRegistrationUseCaseParam(
    val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : UseCaseParam<RewardRegistrationRequest>()
