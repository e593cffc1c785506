/*
 * Holds one in-app message record that Gson reads and writes under the serialized names and that
 * Android passes between components as a Parcelable. writeToParcel emits the fields in a fixed
 * sequence, and CREATOR reads them back in exactly that sequence, so the two must change together.
 * Nested inbox and payload objects are written and rebuilt by their own parcel code. equals and
 * hashCode cover every constructor field, and toMap turns the record into a loosely typed map via
 * JSON.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import vng.com.sdk.internal.core.helper.extensions.defaultString
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The three ids and the four time fields are non-null and are read back with !!, so a parcel must
 * never carry null for them; userId, roleId and serverId may be null.
 */
data class InAppMessageModel(
    @SerializedName("campaignId")
    val campaignId: String,
    @SerializedName("msgId")
    val msgId: String,
    @SerializedName("gameId")
    val gameId: String,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("roleId")
    val roleId: String?,
    @SerializedName("serverId")
    val serverId: String?,
    @SerializedName("type")
    val type: InAppMessageType = InAppMessageType.H5_FULL_SCREEN,
    @SerializedName("priority")
    val priority: Int = 0,
    @SerializedName("isInbox")
    val isInbox: Boolean = false,
    @SerializedName("inbox")
    val inbox: InboxModel? = null,
    @SerializedName("payload")
    val payload: InAppMessagePayload?,
    @SerializedName("timestamp")
    var timestamp: String = defaultString(),
    @SerializedName("createdAt")
    var createdAt: String = defaultString(),
    @SerializedName("expiresAt")
    var expiresAt: String = defaultString(),
    @SerializedName("expiryAtSec")
    var expiryAtSec: Long = 0L,
) : ModelInfoImpl() {

    /**
     * Only these two types count. An instance built without a type gets H5_FULL_SCREEN, so it is
     * full screen.
     */
    fun isFullScreen(): Boolean =
        this.type == InAppMessageType.NATIVE_FULL_MODAL || this.type == InAppMessageType.H5_FULL_SCREEN


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppMessageModel> = object : Parcelable.Creator<InAppMessageModel> {
            override fun createFromParcel(source: Parcel): InAppMessageModel {
                // Each read must mirror writeToParcel one for one; skipping the priority read, for
                // example, would shift every later value into the wrong field.
                return InAppMessageModel(
                    campaignId = source.readString()!!,
                    msgId = source.readString()!!,
                    gameId = source.readString()!!,
                    userId = source.readString(),
                    roleId = source.readString(),
                    serverId = source.readString(),
                    type = InAppMessageType.valueOf(source.readString()!!),
                    priority = source.readInt(),
                    isInbox = source.readInt() != 0,
                    inbox = source.readInt().let { if (it == 0) null else InboxModel.CREATOR.createFromParcel(source) },
                    payload = source.readInt().let { if (it == 0) null else InAppMessagePayload.CREATOR.createFromParcel(source) },
                    timestamp = source.readString()!!,
                    createdAt = source.readString()!!,
                    expiresAt = source.readString()!!,
                    expiryAtSec = source.readLong(),
                )
            }

            // Gives the framework a null-filled array of the requested size when it unparcels
            // arrays of this type.
            override fun newArray(size: Int): Array<InAppMessageModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(campaignId)
        dest.writeString(msgId)
        dest.writeString(gameId)
        dest.writeString(userId)
        dest.writeString(roleId)
        dest.writeString(serverId)
        // The enum travels by name and is rebuilt with valueOf, which throws for an unknown name,
        // so renaming a constant breaks parcels written under the old name.
        dest.writeString(type.name)
        dest.writeInt(priority)
        dest.writeInt(if (isInbox) 1 else 0)
        // A 1 marker comes before the nested inbox, and a lone 0 stands for null; createFromParcel
        // reads the marker first and only calls InboxModel.CREATOR when it is non-zero.
        inbox?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }
        // Payload uses the same marker scheme, so its bytes start right after the inbox section.
        payload?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
         } ?: run {
            dest.writeInt(0)
        }
        dest.writeString(timestamp)
        dest.writeString(createdAt)
        dest.writeString(expiresAt)
        dest.writeLong(expiryAtSec)
    }

    /**
     * Each field's hash is folded in as result * 31 plus that hash, with 0 for null. Because the
     * time fields are var, changing one while the object is a HashMap key or in a HashSet leaves
     * it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = campaignId.hashCode()
        result = result * 31 + msgId.hashCode()
        result = result * 31 + gameId.hashCode()
        result = result * 31 + (userId?.hashCode() ?: 0)
        result = result * 31 + (roleId?.hashCode() ?: 0)
        result = result * 31 + (serverId?.hashCode() ?: 0)
        result = result * 31 + type.hashCode()
        result = result * 31 + priority.hashCode()
        result = result * 31 + isInbox.hashCode()
        result = result * 31 + (inbox?.hashCode() ?: 0)
        result = result * 31 + (payload?.hashCode() ?: 0)
        result = result * 31 + timestamp.hashCode()
        result = result * 31 + createdAt.hashCode()
        result = result * 31 + expiresAt.hashCode()
        result = result * 31 + expiryAtSec.hashCode()
        return result
    }
    /**
     * Compares the same fields as hashCode, so equal objects get equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAppMessageModel) return false
        if (campaignId != other.campaignId) return false
        if (msgId != other.msgId) return false
        if (gameId != other.gameId) return false
        if (userId != other.userId) return false
        if (roleId != other.roleId) return false
        if (serverId != other.serverId) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        if (isInbox != other.isInbox) return false
        if (inbox != other.inbox) return false
        if (payload != other.payload) return false
        if (timestamp != other.timestamp) return false
        if (createdAt != other.createdAt) return false
        if (expiresAt != other.expiresAt) return false
        if (expiryAtSec != other.expiryAtSec) return false
        return true
    }

    override fun toString(): String {
        return "InAppMessageModel(" +
                "campaignId=$campaignId, " +
                "msgId=$msgId, " +
                "gameId=$gameId, " +
                "userId=$userId, " +
                "roleId=$roleId, " +
                "serverId=$serverId, " +
                "type=$type, " +
                "priority=$priority, " +
                "isInbox=$isInbox, " +
                "inbox=$inbox, " +
                "payload=$payload, " +
                "timestamp=$timestamp, " +
                "createdAt=$createdAt, " +
                "expiresAt=$expiresAt, " +
                "expiryAtSec=$expiryAtSec" +
                ")"
    }


    // Converts this model to a map through a JSON round trip; falls back to an empty map.
    fun toMap(): HashMap<String, Any> {
        // The map's keys come from this JSON, so they follow the @SerializedName names.
        val mapText = GsonUtils.toJson(this)
        // The anonymous TypeToken subclass keeps the HashMap<String, Any> type arguments at
        // runtime, which erasure would otherwise drop.
        val mapType = object : TypeToken<HashMap<String, Any>>(){}.getType()
        return GsonUtils.fromJson<HashMap<String, Any>>(mapText, mapType) ?: hashMapOf()
    }

}
