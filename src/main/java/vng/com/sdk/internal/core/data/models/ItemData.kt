package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vng.com.sdk.internal.core.enums.LoginType

/**
 * A button of the login list: its channel, its place (row, then column) and how it is drawn.
 * Boot info's login channel lists them; uiMode is set when the rows are laid out.
 */
data class ItemData(
    @SerializedName("type")
    val type: LoginType = LoginType.UNKNOWN,
    @SerializedName("column")
    val column: Int = 0,
    @SerializedName("row")
    val row: Int = 0,
    @SerializedName("ui_mode")
    var uiMode: LoginButtonMode = LoginButtonMode.LONG
) : Serializable
