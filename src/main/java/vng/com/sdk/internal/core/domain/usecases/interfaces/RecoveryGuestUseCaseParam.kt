package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.RecoveryGuestRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The account name and password a guest was protected with, to restore it on this device.
 */
internal data class RecoveryGuestUseCaseParam(
    val gameInfo: GameInfo,
    val account: String,
    val password: String
) : UseCaseParam<RecoveryGuestRequest>()
