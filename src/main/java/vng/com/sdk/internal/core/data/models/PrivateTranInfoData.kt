package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The "data" of a private translate answer: its translations, in order.
 */
data class PrivateTranInfoData(
    @SerializedName("translations")
    val translations: List<Translation>? = null
) {
    data class Translation(
        @SerializedName("translatedText")
        val translatedText: String? = null
    )
}
