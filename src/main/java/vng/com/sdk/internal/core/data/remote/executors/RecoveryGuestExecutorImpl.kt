package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.data.models.ResumeTokenStore
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.RecoveryGuestResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Restores a protected guest on the login server. When the answer asks for a redirect, its
 * resume token is kept in resumeTokenStore, as a login directive's is.
 */
class RecoveryGuestExecutorImpl(
    private val resumeTokenStore: ResumeTokenStore
) : RemoteExecutor<LoginApiService, RecoveryGuest>() {

    override fun serviceClass() = LoginApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.recoveryGuest(params)

    override fun parseData(response: String): RecoveryGuestResponse? =
        GsonUtils.fromJson(response, RecoveryGuestResponse::class.java)?.also { answer ->
            answer.getRecoveryRedirect()?.resumeToken?.let { resumeTokenStore.saveToken(it) }
        }
}
