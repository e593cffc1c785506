package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * Result of Apollo discovery. discoveryInfo is what the message count request is then made with.
 */
data class ApolloDiscoveryData(
    @SerializedName("discoveryInfo")
    val discoveryInfo: String = ""
)
