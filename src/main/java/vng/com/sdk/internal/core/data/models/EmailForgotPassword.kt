package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The answer to a password reset by email: where the mail went, and the text to show.
 */
data class EmailForgotPassword(
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("message")
    val message: String? = null
)
