/*
 * Loads app inbox messages through AppInboxApiService and maps the JSON body to
 * ApolloAppInboxMessageResponse with GsonUtils. callApi goes through the companion's
 * requestAppInboxMessage, which forwards both header and params unchanged to getAppInboxMessages.
 * Any query values must already be in params when callApi is called.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloAppInboxMessageRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApolloAppInboxMessageResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ApolloAppInboxMessageExecutorImpl : ApolloAppInboxMessageRemoteExecutor() {

    override fun serviceClass() = AppInboxApiService::class.java

    companion object {
        suspend fun requestAppInboxMessage(
            impl: ApolloAppInboxMessageExecutorImpl,
            service: AppInboxApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.getAppInboxMessages(header, params)
    }

    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestAppInboxMessage(this, service, header, params)

    /**
     * A null from GsonUtils.fromJson is returned as is, so callers must handle a missing parsed
     * message response.
     */
    override fun parseData(response: String): ApolloAppInboxMessageResponse? {
        return GsonUtils.fromJson(response, ApolloAppInboxMessageResponse::class.java)
    }
}
