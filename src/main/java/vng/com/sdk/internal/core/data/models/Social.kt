package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * One sign-in channel's entry in the game settings ("modules.social"); appId is the channel's
 * app id, absent for channels that have none.
 */
data class Social(
    @SerializedName("appID")
    val appId: String? = null
)
