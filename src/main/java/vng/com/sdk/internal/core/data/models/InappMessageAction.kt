/*
 * Carries one in-app message button across process or component boundaries as a Parcelable.
 * writeToParcel flattens its four fields into strings, and CREATOR rebuilds a button by reading
 * them back in the same order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One button of an in-app message: its label, its look ("primary" or another style) and the
 * action its tap runs with its value.
 */
data class InappMessageAction(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("style")
    val style: String? = null,
    @SerializedName("type")
    val type: ActionType? = null,
    @SerializedName("value")
    val value: String? = null,
) : ModelInfoImpl() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(style)
        // The enum travels as its constant name, and a null type as a null string. On the way
        // back, valueOf throws if the name is not a constant that ActionType has.
        dest.writeString(type?.name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InappMessageAction> = object : Parcelable.Creator<InappMessageAction> {
            // The reads must follow the write order exactly: label, style, type, value. Changing
            // the order on only one side would silently swap fields.
            override fun createFromParcel(source: Parcel) = InappMessageAction(
                label = source.readString(),
                style = source.readString(),
                type = source.readString()?.let { ActionType.valueOf(it) },
                value = source.readString(),
            )

            override fun newArray(size: Int): Array<InappMessageAction?> = arrayOfNulls(size)
        }
    }
}
