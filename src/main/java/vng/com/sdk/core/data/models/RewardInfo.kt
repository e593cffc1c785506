package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One reward to verify. Like PaymentInfo, but a reward names no item.
 */
@Parcelize
class RewardInfo(
    var userID: String = "",
    var appTransID: String = "",
    var roleID: String = "",
    var serverID: String = "",
    var addInfo: String = "",
) : Parcelable
