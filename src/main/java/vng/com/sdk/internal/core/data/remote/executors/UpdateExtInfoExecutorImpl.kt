/*
 * Sends a user's registration info to the login server: serviceClass picks LoginApiService,
 * callApi hands the params map to updateExtInfo without the header map, and parseData reads the
 * body with Gson as an UpdateExtInfoResponse. Failures carry the login server's error code type.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Stores a user's registration info on the login server.
 */
class UpdateExtInfoExecutorImpl : RemoteExecutor<LoginApiService, ExtInfo>() {

    override fun serviceClass() = LoginApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.updateExtInfo(params)

    /**
     * Gson alone decides what comes back for empty or malformed body text.
     */
    override fun parseData(response: String): UpdateExtInfoResponse? =
        GsonUtils.fromJson(response, UpdateExtInfoResponse::class.java)
}
