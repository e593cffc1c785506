package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * Unread message count from Apollo; 0 means the inbox has nothing new.
 */
data class ApolloMessageCountData(
    @SerializedName("count")
    val count: Int = 0
)
