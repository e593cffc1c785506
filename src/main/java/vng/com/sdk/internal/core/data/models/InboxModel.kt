/*
 * Lets an inbox entry travel in a Parcel. writeToParcel writes categoryId and then title, and
 * CREATOR reads them back in that same order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The app inbox entry an in-app message is also kept as: its category and title there.
 */
data class InboxModel(
    @SerializedName("categoryId")
    val categoryId: String? = null,
    @SerializedName("title")
    val title: String? = null,
) : ModelInfoImpl() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryId)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InboxModel> = object : Parcelable.Creator<InboxModel> {
            // Kotlin evaluates positional arguments left to right. So the first read fills
            // categoryId and the second fills title, which matches the write order.
            override fun createFromParcel(source: Parcel) = InboxModel(source.readString(), source.readString())

            override fun newArray(size: Int): Array<InboxModel?> = arrayOfNulls(size)
        }
    }
}
