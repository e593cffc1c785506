/*
 * Requests config time through ConfigApiService.getConfigTime with header and params unchanged,
 * and maps the JSON body to ConfigTimeResponse with GsonUtils. callApi reaches the service only
 * through the companion's requestConfigTime, which receives this executor as impl.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.ConfigApiService
import vng.com.sdk.internal.core.domain.remote.executors.ConfigTimeRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ConfigTimeExecutorImpl : ConfigTimeRemoteExecutor() {

    override fun serviceClass() = ConfigApiService::class.java

    companion object {
        suspend fun requestConfigTime(
            impl: ConfigTimeExecutorImpl,
            service: ConfigApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.getConfigTime(header, params)
    }

    override suspend fun callApi(
        service: ConfigApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestConfigTime(this, service, header, params)

    /**
     * A null from GsonUtils.fromJson is returned as is; no default ConfigTimeResponse is built.
     */
    override fun parseData(response: String): ConfigTimeResponse? {
        return GsonUtils.fromJson(response, ConfigTimeResponse::class.java)
    }
}
