/*
 * Describes a discovery call to the inbox URL that carries no body and whose only credential is an
 * unsigned token. The request's serialized fields form the claims, and a header declaring alg none
 * is prepended. Fields marked @Transient stay out of the claims, because Gson skips transient
 * fields. Two requests count as the same mutex request when their access tokens match.
 */
package vng.com.sdk.internal.core.domain.requests

import android.util.Base64
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal class ApolloDiscoveryRequest(
    @SerializedName("iat") val issuedAt: String? = null,
    @SerializedName("accessToken") var accessToken: String? = null,
    @SerializedName("vgaClientId") val vgaClientId: String? = null,
    @SerializedName("gameId") val gameId: String? = null,
    @SerializedName("sdkVersion") val sdkVersion: String? = null,
    @SerializedName("deviceOs") val deviceOs: String? = null,
    @SerializedName("deviceId") val deviceId: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @Transient
    @SerializedName("isInAppMessage") val isInAppMessage: Boolean = true,
    @Transient private val gameInfo: GameInfo,
) : AMutexRequest<HashMap<String, Any>>() {

    override fun getUrl(): String = gameInfo.baseUrls.inbox

    override fun createHeaders(): HashMap<String, Any> {
        val header = GsonUtils.toJson(mapOf("alg" to "none"))
        val payload =
            GsonUtils.toJson(this)
        // The format is base64url(header).base64url(claims). and the signature part after the
        // final dot is empty.
        return hashMapOf("Authorization" to "Bearer " + encodeBase64Url(header) + "." + encodeBase64Url(payload) + ".")
    }

    override fun createPayload(): HashMap<String, Any> {
        return hashMapOf()
    }

    override fun isSameRequest(other: AMutexRequest<*>): Boolean {
        val otherRequest = other as? ApolloDiscoveryRequest
        // A request of another type gives null here, so it matches only when this accessToken is
        // also null.
        return otherRequest?.accessToken == this.accessToken
    }

    override fun hashCode(): Int {
        // Agrees with isSameRequest by hashing only the access token; a null token hashes to 0.
        return accessToken.hashCode()
    }

    private fun encodeBase64Url(input: String): String {
        // Encode to Base64 and remove any padding characters '='
        return Base64.encodeToString(
            input.toByteArray(),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        ).trimEnd('=')
    }
}
