package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.ConfigApiService
import vng.com.sdk.internal.core.domain.remote.executors.CountryRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.CountryResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class CountryExecutorImpl : CountryRemoteExecutor() {

    override fun serviceClass() = ConfigApiService::class.java

    override suspend fun callApi(
        service: ConfigApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.getCountry(header, params)

    /**
     * The country fields stand at the top level of the answer, beside its envelope.
     */
    override fun parseData(response: String): CountryResponse? {
        return GsonUtils.fromJson(response, CountryResponse::class.java)
    }
}
