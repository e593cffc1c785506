/*
 * Asks the config service for the player's country, sending both the header and the params. It
 * parses the JSON answer into a CountryResponse, and any failure is classed under LOGIN_SERVER.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.ConfigApiService
import vng.com.sdk.internal.core.domain.remote.executors.CountryRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.CountryResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class CountryExecutorImpl : CountryRemoteExecutor() {

    override fun serviceClass() = ConfigApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    /**
     * Apart from the service method, this call has the same shape as the boot info request.
     */
    override suspend fun callApi(
        service: ConfigApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.getCountry(header, params)

    /**
     * The body is mapped onto CountryResponse, which may come back null.
     */
    override fun parseData(response: String): CountryResponse? =
        GsonUtils.fromJson(response, CountryResponse::class.java)
}
