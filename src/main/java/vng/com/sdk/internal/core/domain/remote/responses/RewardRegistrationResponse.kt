/*
 * Picks a display message for a reward registration reply. It first tries the returnMessageInLang
 * entry for the language that LocaleHelper reports from SdkCore's game config and context, then
 * the "en" entry, then message, then an empty string. isSuccessful reuses that resolved text, so
 * it also reads SdkCore on every call.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.isNotNullOrEmpty
import vng.com.sdk.internal.core.helper.locale.LocaleHelper

data class RewardRegistrationResponse(
    @SerializedName("returnMessageInLang")
    var returnMessageInLang: HashMap<String, String>? = null
) : BaseResponse<String>() {
    override fun getData(): String {
            val lang = LocaleHelper(SdkCore.instance.gameConfig)
                .getLanguage(SdkCore.instance.contextSDK)
            return returnMessageInLang?.get(lang)
                ?: returnMessageInLang?.get("en")
                ?: message
                ?: ""
    }

    override fun isSuccessful(): Boolean {
        // Codes 1, -21, -22 and 432 count as success; otherwise any non-empty resolved message
        // does, unless the code is a refusal (negative).
        return rc == 1 || rc == -21 || rc == -22 || rc == 432 || (isValid() && getData().isNotNullOrEmpty())
    }
}
