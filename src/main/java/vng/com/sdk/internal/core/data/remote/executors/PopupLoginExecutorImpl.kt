/*
 * Asks the login server whether a page should be shown after a login. It parses the JSON answer
 * into a PopupLoginResponse and classes any failure as a login server error.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.PopupLoginRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class PopupLoginExecutorImpl : PopupLoginRemoteExecutor() {

    override fun serviceClass() = LoginApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    /**
     * Only the params are sent. The header is dropped for this call, unlike the config service
     * calls.
     */
    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.getPopupLogin(params)

    /**
     * The body is mapped onto PopupLoginResponse, which may come back null.
     */
    override fun parseData(response: String): PopupLoginResponse? =
        GsonUtils.fromJson(response, PopupLoginResponse::class.java)
}
