/*
 * Holds the country lookup payload as nullable strings and converts it into an IPInfo, replacing
 * each missing string with an empty one.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.IPInfo

data class CountryResponse(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("country_language")
    val countryLanguage: String? = null,
    @SerializedName("country_login")
    val countryLogin: String? = null,
    @SerializedName("country_name")
    val countryName: String? = null,
    @SerializedName("default_lang")
    val defaultLang: String? = null
) : BaseResponse<IPInfo>() {
    /**
     * Arguments are positional, so their order decides which IPInfo slot each value fills, and the
     * inherited time is passed as its string form; a null country_code, for example, arrives as
     * "".
     */
    override fun getData() = IPInfo(
        country.orEmpty(),
        countryLanguage.orEmpty(),
        defaultLang.orEmpty(),
        time.toString(),
        countryCode.orEmpty(),
        countryLogin.orEmpty()
    )
}
