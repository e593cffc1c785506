/*
 * Requests the app inbox message count through AppInboxApiService.getMessageCount, passing header
 * and params unchanged. The JSON reply is mapped to ApolloMessageCountResponse with GsonUtils. The
 * call runs from callApi, through the companion's requestMessageCount, to the service.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloMessageCountRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApolloMessageCountResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ApolloMessageCountExecutorImpl : ApolloMessageCountRemoteExecutor() {

    override fun serviceClass() = AppInboxApiService::class.java

    companion object {
        suspend fun requestMessageCount(
            impl: ApolloMessageCountExecutorImpl,
            service: AppInboxApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.getMessageCount(header, params)
    }

    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestMessageCount(this, service, header, params)

    /**
     * A null from GsonUtils.fromJson is returned as is; it is not replaced by a zero count.
     */
    override fun parseData(response: String): ApolloMessageCountResponse? {
        return GsonUtils.fromJson(response, ApolloMessageCountResponse::class.java)
    }
}
