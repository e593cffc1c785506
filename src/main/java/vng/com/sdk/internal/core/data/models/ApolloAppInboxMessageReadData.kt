package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * A message marked read, and how many messages are still unread.
 */
data class ApolloAppInboxMessageReadData(
    @SerializedName("messageId")
    val messageId: String = "",
    @SerializedName("unread")
    val unread: Int = 0
)
