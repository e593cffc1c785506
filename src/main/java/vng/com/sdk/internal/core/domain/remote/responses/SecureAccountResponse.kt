/*
 * Models a reply parsed with Gson, holding a numeric return code, an optional message and an
 * optional SecureAccountDataResponse payload; the JSON key message is bound to the property msg.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

internal data class SecureAccountResponse(

    @SerializedName(value = "returnCode") val returnCode: Int,

    @SerializedName(value = "message") val msg: String?,

    @SerializedName(value = "data") val data: SecureAccountDataResponse? = null,

) {
    override fun toString(): String {
        return "SecureAccountResponse(returnCode=$returnCode, msg=$msg, data=$data)"
    }
}
