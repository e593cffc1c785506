/*
 * Binds UseCaseBase to IPInfo results from a CountryRequest, and narrows its resource stream to
 * just the IPInfo values of successful lookups.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.CountryRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.UseCaseBase

/**
 * fetchCountry drops every non-Success resource, so a failed lookup gives an empty flow and no
 * error.
 */
internal abstract class CountryUseCase(
        vararg override var repositories: Repository
) : UseCaseBase<IPInfo, HashMap<String, Any>, CountryRequest, CountryUseCaseParam>(*repositories) {
    /**
     * The player's country when it is found; failures give nothing.
     */
    fun fetchCountry(param: CountryUseCaseParam): Flow<IPInfo> =
        execute(param).filterIsInstance<Resource.Success<IPInfo>>().map { it.data }
}
