package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.PopupLogin

/**
 * Answer of the after-login popup: its data, or no popup when the answer has none.
 */
class PopupLoginResponse(
    @SerializedName("data")
    val popup: PopupLogin? = null
) : BaseResponse<PopupLogin>() {

    override fun getData(): PopupLogin = popup ?: PopupLogin()
}
