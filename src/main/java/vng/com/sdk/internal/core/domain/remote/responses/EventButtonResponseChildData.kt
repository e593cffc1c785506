/*
 * Gson-mapped, Parcelable record for one child of an event-button response, holding image links,
 * position index, target link, name, visibility flag, static version and timestamp.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

/**
 * Every property has a default, so a missing key leaves null, 0 or false.
 */
@Parcelize
data class EventButtonResponseChildData(

    @SerializedName("image") val image: String? = null,
    @SerializedName("image_reddot") val imageRedDot: String? = null,
    @SerializedName("index") val index: Int = 0,
    @SerializedName("link") val link: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("static_version") val staticVersion: Int? = null,
    @SerializedName("timestamp") val timestamp: Int? = null

) : ModelInfoImpl()
