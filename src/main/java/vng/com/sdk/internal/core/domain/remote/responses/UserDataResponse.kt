/*
 * Gson model for the user object inside UserInfoResponse's "data" field. UserInfoResponse copies
 * most fields into UserInfo and reads forceProtect, redirectUri and resumeToken for its login
 * directive. oauthCode also binds a "token" key. When absent, secureAcnStatus keeps its default of
 * true while forceProtect stays null.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

data class UserDataResponse(
    @SerializedName("extInfo")
    val extInfo: RegisterExtInfoResponse? = null,

    @SerializedName("sdkCountry")
    val sdkCountry: String? = null,

    @SerializedName("sessionID")
    val sessionID: String? = null,

    @SerializedName("socialID")
    val socialID: String? = null,

    @SerializedName("userID")
    val userID: String? = null,

    @SerializedName("accountName")
    val accountName: String? = null,

    @SerializedName(value = "oauthCode", alternate = ["token"])
    val oauthCode: String? = null,

    @SerializedName("secureAcnStatus")
    val secureAcnStatus: Boolean = true,

    @SerializedName("forceProtect")
    val forceProtect: Boolean? = null,

    @SerializedName("redirectUri")
    val redirectUri: String? = null,

    @SerializedName("resumeToken")
    val resumeToken: String? = null
) : ModelInfoImpl() {
}
