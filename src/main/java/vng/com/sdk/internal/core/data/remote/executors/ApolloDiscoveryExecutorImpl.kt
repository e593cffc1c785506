/*
 * Fetches discovery data through AppInboxApiService.getDiscovery using only the header map.
 * GsonUtils reads both success and error bodies as ApolloDiscoveryResponse. Unlike the other inbox
 * executors here, it overrides parseError, so a failed reply becomes an ErrorResult that carries
 * the HTTP status.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloDiscoveryRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApolloDiscoveryResponse
import vng.com.sdk.internal.core.domain.remote.responses.ErrorResult
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ApolloDiscoveryExecutorImpl : ApolloDiscoveryRemoteExecutor() {

    override fun serviceClass() = AppInboxApiService::class.java

    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestDiscovery(this, service, header, params)

    override fun parseData(response: String): ApolloDiscoveryResponse? {
        return GsonUtils.fromJson(response, ApolloDiscoveryResponse::class.java)
    }

    /**
     * Example: a 404 whose body parses is stamped with 404 by updateHttpCode, then toErrorResult
     * converts it using errorCodeType(). If the body yields null, both steps are skipped and null
     * is returned.
     */
    override fun parseError(response: String, httpCode: Int): ErrorResult? {
        val errorResponse = GsonUtils.fromJson(response, ApolloDiscoveryResponse::class.java)
        errorResponse?.updateHttpCode(httpCode)
        return errorResponse?.toErrorResult(errorCodeType())
    }

    companion object {
        suspend fun requestDiscovery(
            impl: ApolloDiscoveryExecutorImpl,
            service: AppInboxApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.getDiscovery(header)
    }
}
