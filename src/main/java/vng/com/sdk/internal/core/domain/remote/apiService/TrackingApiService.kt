/*
 * Declares the tracking server's calls: form-encoded POSTs for policy and single logs, and a JSON
 * body for batches.
 */
package vng.com.sdk.internal.core.domain.remote.apiService

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The tracking server (GameInfo.baseUrls.tracking).
 */
interface TrackingApiService : ApiService {

    /**
     * Map entries are sent as form fields, not JSON.
     */
    @FormUrlEncoded
    @POST("policy/accept")
    suspend fun acceptPolicy(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * One batch of logs, as a JSON array.
     */
    @POST("log/pass")
    suspend fun passLog(@Body params: @JvmSuppressWildcards List<HashMap<String, Any>>): Response<String>

    @FormUrlEncoded
    @POST("log/send")
    suspend fun sendLog(@FieldMap params: HashMap<String, Any>): Response<String>
}
