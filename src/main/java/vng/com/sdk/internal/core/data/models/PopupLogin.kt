package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The page the login server asks to show after a login, when isShow.
 */
data class PopupLogin(
    @SerializedName("show")
    val isShow: Boolean = false,
    @SerializedName("url")
    val url: String? = null
)
