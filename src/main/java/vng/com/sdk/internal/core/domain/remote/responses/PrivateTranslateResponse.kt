/*
 * Reads a translation reply and yields a single string.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.PrivateTranInfoData
import vng.com.sdk.internal.core.helper.extensions.isNotNullOrEmpty

data class PrivateTranslateResponse constructor(
        @SerializedName("data") private val data: PrivateTranInfoData? = null
) : BaseResponse<String>() {

    /**
     * Returns the first non-empty translatedText in list order; null data, null translations or no
     * non-empty entry all yield an empty string.
     */
    override fun getData(): String {
        return if (data == null) {
            ""
        } else {
            data.translations?.forEach {
                if (it.translatedText.isNotNullOrEmpty()) {
                    return it.translatedText.orEmpty()
                }
            }
            ""
        }
    }

    /**
     * True whenever data exists, even when getData would return an empty string.
     */
    override fun hasData(): Boolean {
        return data != null
    }
}
