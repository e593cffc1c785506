package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * What an in-app message shows: title, body and image (fallbackImageUrl when imageUrl is
 * missing) for the native layouts, webUrl for the H5 ones, up to two buttons, and the action a
 * tap on the image runs. A timeoutSec closes it by itself; touchDismiss lets a tap outside close
 * it.
 */
data class InAppMessagePayload(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("fallbackImageUrl")
    val fallbackImageUrl: String? = null,
    @SerializedName("webUrl")
    val webUrl: String? = null,
    @SerializedName("buttons")
    val buttons: List<InappMessageAction>? = null,
    @SerializedName("actionType")
    val actionType: ActionType? = null,
    @SerializedName("actionValue")
    val actionValue: String? = null,
    @SerializedName("timeoutSec")
    val timeoutSec: Long? = null,
    @SerializedName("touchDismiss")
    val touchDismiss: Boolean? = null,
) : ModelInfoImpl() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(imageUrl)
        dest.writeString(fallbackImageUrl)
        dest.writeString(webUrl)
        dest.writeTypedList(buttons)
        dest.writeString(actionType?.name)
        dest.writeString(actionValue)
        dest.writeValue(timeoutSec)
        dest.writeValue(touchDismiss)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppMessagePayload> = object : Parcelable.Creator<InAppMessagePayload> {
            override fun createFromParcel(source: Parcel) = InAppMessagePayload(
                title = source.readString(),
                body = source.readString(),
                imageUrl = source.readString(),
                fallbackImageUrl = source.readString(),
                webUrl = source.readString(),
                buttons = source.createTypedArrayList(InappMessageAction.CREATOR),
                actionType = source.readString()?.let { ActionType.valueOf(it) },
                actionValue = source.readString(),
                timeoutSec = source.readValue(Long::class.java.classLoader) as Long?,
                touchDismiss = source.readValue(Boolean::class.java.classLoader) as Boolean?,
            )

            override fun newArray(size: Int): Array<InAppMessagePayload?> = arrayOfNulls(size)
        }
    }
}
