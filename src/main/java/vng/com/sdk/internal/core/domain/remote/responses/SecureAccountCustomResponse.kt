/*
 * Holds a secure account reply whose data field is a JSON string, plus a login type number and a
 * username supplied alongside it. isSuccessful only checks that the string is present. getData
 * parses it into SecureAccountResponse and builds a SecureAccount, mapping the number through
 * LoginType.fromValue.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.isNotNullOrEmpty
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Secure account response
 */
data class SecureAccountCustomResponse(
    @SerializedName("data")
    val rawData: String? = null,
    val loginTypeValue: Int,
    val username: String? = null
) : BaseResponse<SecureAccount>() {
    override fun isSuccessful(): Boolean {
        return rawData.isNotNullOrEmpty()
    }

    override fun getData(): SecureAccount {
        run {
            return if (rawData != null) {
                val parsed = GsonUtils.fromJson(rawData, SecureAccountResponse::class.java)
                // A failed parse or a missing returnCode gives -1, the same code the null branch
                // uses.
                val returnCode = parsed?.returnCode ?: -1
                val messageText = parsed?.msg
                val dataValue = parsed?.data?.value
                val loginType = LoginType.fromValue(loginTypeValue)
                SecureAccount(returnCode, messageText, dataValue, loginType, username)
            } else {
                val loginType = LoginType.fromValue(loginTypeValue)
                // Null data yields code -1, an empty message and no value.
                SecureAccount(-1, "", null, loginType, username)
            }

        }
    }

    override fun toString(): String {
        return "SecureAccountCustomResponse(data=$rawData, loginTypeValue=$loginTypeValue, username=$username)"
    }
}
