package vng.com.sdk.internal.core.domain.remote.apiService

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The login server (GameInfo.baseUrls.login).
 */
interface LoginApiService : ApiService {

    /**
     * Signs a user in (guest, channel or account) or refreshes a session, and answers the user.
     */
    @FormUrlEncoded
    @POST("user/info")
    suspend fun getUserInfo(@FieldMap params: HashMap<String, Any>): Response<String>

    @FormUrlEncoded
    @POST("user/forgot-password")
    suspend fun sendForgotPasswordEmail(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Makes a new email account, signed in, and answers the user.
     */
    @FormUrlEncoded
    @POST("user/register")
    suspend fun register(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Gives the signed-in guest an account name and password, and answers the user.
     */
    @FormUrlEncoded
    @POST("guest/protect")
    suspend fun protectGuest(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Restores a protected guest on this device, and answers its session.
     */
    @FormUrlEncoded
    @POST("guest/recovery")
    suspend fun recoveryGuest(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Secures the signed-in account with a contact email.
     */
    @FormUrlEncoded
    @POST("user/secure")
    suspend fun secureAccount(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Stores the registration info the login server asked of the user (registerExtInfoList).
     */
    @FormUrlEncoded
    @POST("user/ext-info")
    suspend fun updateExtInfo(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * The page to show a signed-in user after the login, if any.
     */
    @FormUrlEncoded
    @POST("user/popup")
    suspend fun getPopupLogin(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Exchanges a login directive's resume token and the state its page handed back for the user.
     */
    @FormUrlEncoded
    @POST("session/exchange")
    suspend fun exchangeSession(@FieldMap params: HashMap<String, Any>): Response<String>

    /**
     * Deletes the signed-in account (userID, sessionID) and everything the server keeps of it.
     */
    @FormUrlEncoded
    @POST("user/delete")
    suspend fun deleteAccount(@FieldMap params: HashMap<String, Any>): Response<String>
}
