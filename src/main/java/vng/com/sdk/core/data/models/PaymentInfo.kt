package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One purchase request from the game. clientKey and secretKey are optional: when both are set
 * they sign the receipt instead of the game's own payment keys.
 */
@Parcelize
class PaymentInfo(
    var userID: String = "",
    var appTransID: String = "",
    var roleID: String = "",
    var serverID: String = "",
    var itemID: String = "",
    var addInfo: String = "",
    var clientKey: String? = null,
    var secretKey: String? = null,
) : Parcelable
