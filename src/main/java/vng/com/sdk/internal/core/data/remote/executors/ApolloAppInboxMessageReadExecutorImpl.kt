/*
 * Marks an app inbox message as read by sending header and params to
 * AppInboxApiService.readAppInboxMessage. It then maps the JSON reply to
 * ApolloAppInboxMessageReadResponse with GsonUtils. The call runs from callApi, through the
 * companion's requestAppInboxMessageRead, to the service.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloAppInboxMessageReadRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApolloAppInboxMessageReadResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ApolloAppInboxMessageReadExecutorImpl : ApolloAppInboxMessageReadRemoteExecutor() {

    override fun serviceClass() = AppInboxApiService::class.java

    companion object {
        suspend fun requestAppInboxMessageRead(
            impl: ApolloAppInboxMessageReadExecutorImpl,
            service: AppInboxApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.readAppInboxMessage(header, params)
    }

    /**
     * Both maps reach the service untouched; this class adds no keys to either.
     */
    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> {
        return requestAppInboxMessageRead(this, service, header, params)
    }

    /**
     * Returns null whenever GsonUtils.fromJson gives null; no fallback object is built.
     */
    override fun parseData(response: String): ApolloAppInboxMessageReadResponse? {
        return GsonUtils.fromJson(response, ApolloAppInboxMessageReadResponse::class.java)
    }
}
