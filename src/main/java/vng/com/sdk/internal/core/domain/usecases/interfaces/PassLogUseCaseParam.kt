package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.PassLogRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * PASS log entries to store and send, for the game.
 */
internal data class PassLogUseCaseParam(
    val gameInfo: GameInfo,
    val trackingData: List<HashMap<String, Any>>
) : UseCaseParam<PassLogRequest>()
