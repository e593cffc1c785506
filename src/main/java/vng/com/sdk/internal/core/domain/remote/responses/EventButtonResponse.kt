/*
 * Carries the event button payload, converts it into an EventButtonData with getData, and lets it
 * move between Android components as a Parcelable through a hand-written format. writeToParcel and
 * the CREATOR companion must handle the same fields in the same order: list presence, list length,
 * each child, then isMove, notify, redDot, show and size. A missing size defaults to 32 and
 * missing flags default to false.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import vng.com.sdk.internal.core.data.models.EventButtonChildData
import vng.com.sdk.internal.core.data.models.EventButtonData

data class EventButtonResponse(
    @SerializedName("data")
    val children: List<EventButtonResponseChildData>? = null,
    @SerializedName("isMove")
    val isMove: Boolean = false,
    @SerializedName("notify")
    val notify: String? = null,
    @SerializedName("reddot")
    val redDot: Boolean = false,
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("size")
    val size: Int = 32
) : BaseResponse<EventButtonData>(), Parcelable {

    override fun isValid() = true

    /**
     * Copies each child field by field into an EventButtonChildData and keeps list order; a null
     * children list yields an empty list rather than null.
     */
    override fun getData(): EventButtonData {
        val childs: MutableList<EventButtonChildData> = mutableListOf()
        children?.forEach { child ->
            childs.add(
                EventButtonChildData(
                    child.image,
                    child.imageRedDot,
                    child.index,
                    child.link,
                    child.name,
                    child.show,
                    child.staticVersion,
                    child.timestamp,
                )
            )
        }

        return EventButtonData(childs, isMove, notify, redDot, show, size)
    }

    override fun toString(): String =
        "EventButtonResponse(data=$children, isMove=$isMove, notify=$notify, redDot=$redDot, show=$show, size=$size)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 or 1 records whether the list exists, so null and empty are told apart: null
        // writes 0, while an empty list writes 1 and then a count of 0.
        if (children == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(children.size)

            // Each child appends its own fields inline, so the reader depends on the child creator
            // consuming exactly what this writes.
            children.forEach { child ->
                child.writeToParcel(dest, flags)
            }
        }

        // Booleans are stored as 1 or 0 ints and read back with nonzero checks.
        dest.writeInt(if (isMove) 1 else 0)
        dest.writeString(notify)
        dest.writeInt(if (redDot) 1 else 0)
        dest.writeInt(if (show) 1 else 0)
        dest.writeInt(size)
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android looks up to
     * rebuild a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<EventButtonResponse> {
        override fun createFromParcel(parcel: Parcel): EventButtonResponse {
            var newChildren: MutableList<EventButtonResponseChildData>? = null
            val childExist = parcel.readInt() != 0

            if (childExist) {
                // This count was written right after the presence flag; it sizes the list and
                // bounds the loop.
                val elemntSize = parcel.readInt()
                newChildren = ArrayList(elemntSize)

                for (index in 0 until elemntSize) {
                    newChildren.add(parcelableCreator<EventButtonResponseChildData>().createFromParcel(parcel))
                }
            }

            // These reads follow the exact order of writeToParcel, so reordering either side would
            // shift every later value.
            val isMove = parcel.readInt() != 0
            val notify = parcel.readString()
            val redDot = parcel.readInt() != 0
            val show = parcel.readInt() != 0
            val size = parcel.readInt()

            return EventButtonResponse(newChildren, isMove, notify, redDot, show, size)
        }

        override fun newArray(size: Int): Array<EventButtonResponse?> =
            arrayOfNulls(size)

    }
}
