package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.BootRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The boot settings of the game.
 */
internal data class BootInfoUseCaseParam(val gameInfo: GameInfo) : UseCaseParam<BootRequest>()
