package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.GsonBuilder
import vng.com.sdk.internal.core.enums.AnalyticsEvent

/**
 * Base of the SDK's requests and parsed models. It remembers where a model's data came from
 * (not serialized, not parcelled); subclasses that are parcelled write their own fields.
 */
open class ModelInfoImpl : Parcelable {

    @Transient
    private var source: AnalyticsEvent.AnalyticsEventGroup? = null

    fun setSource(source: AnalyticsEvent.AnalyticsEventGroup) {
        this.source = source
    }

    /**
     * This model as indented JSON, for the logs.
     */
    fun toJsonPretty(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
