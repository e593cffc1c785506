package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A store product. price is the store's formatted text ("$1.99"), priceMicros the amount in
 * millionths as text ("1990000").
 */
@Parcelize
data class SkuDetails(
    val sku: String?,
    val type: String?,
    val price: String?,
    val priceMicros: String?,
    val currency: String?,
    val title: String?,
    val description: String?,
) : Parcelable
