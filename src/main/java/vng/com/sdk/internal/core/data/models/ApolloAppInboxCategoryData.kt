package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * A category of the app inbox, with how many of its messages are unread.
 */
data class ApolloAppInboxCategoryData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("unread")
    val unread: Int = 0
)
