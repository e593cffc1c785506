package vng.com.sdk.internal.core.domain.remote.apiService

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The SDK's configuration calls, on the login server (GameInfo.baseUrls.login), where the boot
 * and country calls of the older layer live too.
 */
interface ConfigApiService : ApiService {

    /**
     * The server's time.
     */
    @GET("config/time")
    suspend fun getConfigTime(
        @HeaderMap header: HashMap<String, Any>,
        @QueryMap params: HashMap<String, Any>
    ): Response<String>

    @FormUrlEncoded
    @POST("config/latency")
    suspend fun trackLatency(
        @HeaderMap header: HashMap<String, Any>,
        @FieldMap params: HashMap<String, Any>
    ): Response<String>

    /**
     * Where the player connects from.
     */
    @GET("config/country")
    suspend fun getCountry(
        @HeaderMap header: HashMap<String, Any>,
        @QueryMap params: HashMap<String, Any>
    ): Response<String>

    /**
     * The boot settings of the game (login channels, notice, ban, policy).
     */
    @GET("config/boot")
    suspend fun getBootInfo(
        @HeaderMap header: HashMap<String, Any>,
        @QueryMap params: HashMap<String, Any>
    ): Response<String>
}
