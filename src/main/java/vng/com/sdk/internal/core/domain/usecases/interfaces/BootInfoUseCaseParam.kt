package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.BootRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The game whose boot info to fetch. With isRetry a failed fetch is tried again, then answered
 * from the boot info stored before.
 */
internal data class BootInfoUseCaseParam(
    val gameInfo: GameInfo,
    val isRetry: Boolean = false
) : UseCaseParam<BootRequest>()
