/*
 * Declares the payment server's form-encoded POST calls; each sends its map as form fields and
 * answers the raw body text.
 */
package vng.com.sdk.internal.core.domain.remote.apiService

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The payment server (GameInfo.baseUrls.payment).
 */
interface PaymentApiService : ApiService {

    @FormUrlEncoded
    @POST("order/create")
    suspend fun createOrder(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Takes the same field map shape as createOrder.
     */
    @FormUrlEncoded
    @POST("receipt/verify")
    suspend fun verifyReceiptInfo(@FieldMap params: HashMap<String, Any>): Response<String>

    @FormUrlEncoded
    @POST("reward/register")
    suspend fun registerReward(@FieldMap params: HashMap<String, Any>): Response<String>
}
