/*
 * Fetches the player's in-app messages from the app inbox service and turns the JSON body into an
 * ApolloInAppMessageResponse. The executor only supplies three overrides of
 * ApolloInAppMessageRemoteExecutor: the service type, the call and the parser.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloInAppMessageRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApolloInAppMessageResponse
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The in-app messages Apollo holds for the player (the discovery info in the header).
 */
open class ApolloInAppMessageExecutorImpl : ApolloInAppMessageRemoteExecutor() {

    override fun serviceClass() = AppInboxApiService::class.java

    /**
     * Only the header goes out with this request; the params map is not sent.
     */
    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.getInAppMessages(header)

    override fun parseData(response: String): ApolloInAppMessageResponse? {
        // The return type lets this be null when the body yields no response.
        return GsonUtils.fromJson(response, ApolloInAppMessageResponse::class.java)
    }
}
