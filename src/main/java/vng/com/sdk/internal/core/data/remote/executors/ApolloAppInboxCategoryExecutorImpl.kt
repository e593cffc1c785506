/*
 * Fetches app inbox categories through AppInboxApiService and maps the JSON body to
 * ApolloAppInboxCategoryResponse with GsonUtils. callApi hands off to the companion's
 * requestAppInboxCategory, which sends only the header map to getAppInboxCategory. The params map
 * is accepted at every step but never reaches the service.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloAppInboxCategoryRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApolloAppInboxCategoryResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ApolloAppInboxCategoryExecutorImpl : ApolloAppInboxCategoryRemoteExecutor() {

    override fun serviceClass() = AppInboxApiService::class.java

    companion object {
        suspend fun requestAppInboxCategory(
            impl: ApolloAppInboxCategoryExecutorImpl,
            service: AppInboxApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.getAppInboxCategory(header)
    }

    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestAppInboxCategory(this, service, header, params)

    /**
     * Whatever GsonUtils.fromJson returns is passed straight through, null included. No default
     * response object is built.
     */
    override fun parseData(response: String): ApolloAppInboxCategoryResponse? {
        return GsonUtils.fromJson(response, ApolloAppInboxCategoryResponse::class.java)
    }
}
