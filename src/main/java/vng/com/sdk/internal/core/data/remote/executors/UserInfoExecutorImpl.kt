package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.ResumeTokenStore
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor
import vng.com.sdk.internal.core.domain.remote.responses.UserInfoResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Fetches user info via LoginApiService and maps the body to UserInfoResponse. Errors are tagged
 * with the login-server error code type. Given resumeTokenStore, a login directive's redirect
 * (the DC form) is kept there with its resume token: the login resumes from that page.
 */
open class UserInfoExecutorImpl(
    private val resumeTokenStore: ResumeTokenStore? = null
) : HttpExecutor() {

    override fun serviceClass() = LoginApiService::class.java

    companion object {
        /**
         * Only params reach getUserInfo; the header map is accepted but not sent.
         */
        suspend fun requestUserInfo(
            impl: UserInfoExecutorImpl,
            service: LoginApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.getUserInfo(params)
    }

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestUserInfo(this, service, header, params)

    override fun parseData(response: String): UserInfoResponse? {
        return GsonUtils.fromJson(response, UserInfoResponse::class.java)?.also { answer ->
            val directive = answer.loginDirective() ?: return@also
            val redirectUri = directive.redirectUri
            if (resumeTokenStore != null && !redirectUri.isNullOrEmpty()) {
                directive.resumeToken?.let { resumeTokenStore.saveToken(it) }
                resumeTokenStore.save(redirectUri)
            }
        }
    }
}
