package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A setting for one of IronSource's mediation adapters, given to IronSource as meta data: a key
 * such as "Facebook_IS_CacheFlag" and its value.
 */
@Parcelize
data class IronAdapter(val key: String, val value: String) : Parcelable
