package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.EmailForgotPassword

/**
 * Answer of a password reset by email: `data` tells where the mail went.
 */
class EmailForgotPasswordResponse(
    @SerializedName("data")
    private val sent: EmailForgotPassword? = null
) : BaseResponse<EmailForgotPassword>() {

    override fun getData(): EmailForgotPassword = sent ?: EmailForgotPassword(message = returnMessage)
}
