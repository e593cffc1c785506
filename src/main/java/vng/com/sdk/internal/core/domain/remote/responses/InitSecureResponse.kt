/*
 * Wraps the optional data object of the secure-init reply and flattens its fields into a
 * SecureInfo. When data is absent, getData still returns a SecureInfo with every field null, while
 * getDataResponse exposes the raw object.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.SecureInfo

data class InitSecureResponse constructor(
        @SerializedName("data") private val data: InitSecureDataResponse? = null
) : BaseResponse<SecureInfo>() {

    override fun getData(): SecureInfo =
            SecureInfo(
                    data?.publicKey,
                    data?.keyId,
                    data?.appId,
                    data?.loginType,
                    data?.accessToken,
                    data?.expiredTime,
                    data?.userId
            )

    fun getDataResponse() = data
}
