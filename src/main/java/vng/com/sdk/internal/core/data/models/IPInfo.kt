package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * Where the player connects from, as the country lookup reports it. Missing values are empty
 * strings.
 */
data class IPInfo(
    @SerializedName("country")
    val country: String = "",
    @SerializedName("countryLanguage")
    val countryLanguage: String = "",
    @SerializedName("defaultLang")
    val defaultLang: String = "",
    @SerializedName("time")
    val time: String = "",
    @SerializedName("countryCode")
    val countryCode: String = "",
    @SerializedName("countryLogin")
    val countryLogin: String = ""
)
