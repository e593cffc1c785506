package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.ConfigApiService
import vng.com.sdk.internal.core.domain.remote.executors.BootInfoRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class BootInfoExecutorImpl : BootInfoRemoteExecutor() {

    override fun serviceClass() = ConfigApiService::class.java

    override suspend fun callApi(
        service: ConfigApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.getBootInfo(header, params)

    /**
     * The boot sections stand at the top level of the answer, beside its envelope.
     */
    override fun parseData(response: String): BootInfoResponse? {
        return GsonUtils.fromJson(response, BootInfoResponse::class.java)
    }
}
