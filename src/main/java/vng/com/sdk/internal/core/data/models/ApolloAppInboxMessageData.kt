package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * A page of app inbox messages, newest first, and how many messages there are in all.
 */
data class ApolloAppInboxMessageData(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("messages")
    val messages: List<Message> = emptyList()
) {
    data class Message(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("categoryId")
        val categoryId: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("read")
        val read: Boolean = false,
        @SerializedName("time")
        val time: Long = 0
    )
}
