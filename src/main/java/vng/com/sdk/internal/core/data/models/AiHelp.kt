package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * AIHelp keys from the game settings ("aiHelp"), passed as they are to AIHelpSupport.init.
 */
data class AiHelp(
    @SerializedName("appKey")
    val appKey: String,
    @SerializedName("domain")
    val domain: String,
    @SerializedName("appId")
    val appId: String
)
