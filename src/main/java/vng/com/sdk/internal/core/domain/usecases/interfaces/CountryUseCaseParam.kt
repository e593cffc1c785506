package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.CountryRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The country lookup of the game. With isRetry a failed lookup is tried again.
 */
internal data class CountryUseCaseParam(val gameInfo: GameInfo, val isRetry: Boolean = false) : UseCaseParam<CountryRequest>()
