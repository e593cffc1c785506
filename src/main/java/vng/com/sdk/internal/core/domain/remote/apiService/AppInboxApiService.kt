package vng.com.sdk.internal.core.domain.remote.apiService

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The app inbox server, Apollo (GameInfo.baseUrls.inbox). Discovery answers the player's inbox
 * token, which the other calls carry in their header.
 */
interface AppInboxApiService : ApiService {

    @GET("discovery")
    suspend fun getDiscovery(@HeaderMap header: HashMap<String, Any>): Response<String>

    @GET("messages/count")
    suspend fun getMessageCount(
        @HeaderMap header: HashMap<String, Any>,
        @QueryMap params: HashMap<String, Any>
    ): Response<String>

    @GET("categories")
    suspend fun getAppInboxCategory(@HeaderMap header: HashMap<String, Any>): Response<String>

    @GET("messages")
    suspend fun getAppInboxMessages(
        @HeaderMap header: HashMap<String, Any>,
        @QueryMap params: HashMap<String, Any>
    ): Response<String>

    @FormUrlEncoded
    @POST("messages/read")
    suspend fun readAppInboxMessage(
        @HeaderMap header: HashMap<String, Any>,
        @FieldMap params: HashMap<String, Any>
    ): Response<String>

    /**
     * The in-app messages waiting for the player; each is answered once.
     */
    @GET("in-app-messages")
    suspend fun getInAppMessages(@HeaderMap header: HashMap<String, Any>): Response<String>

    /**
     * Inbox and in-app message events, as a JSON array.
     */
    @POST("tracking")
    suspend fun trackApollo(@Body params: @JvmSuppressWildcards List<HashMap<String, Any>>): Response<String>
}
