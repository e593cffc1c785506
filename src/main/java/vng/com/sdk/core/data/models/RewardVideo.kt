package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A rewarded video to show: its placement, and whether the ad network should watch the network
 * state while it plays.
 */
@Parcelize
class RewardVideo(val placementName: String, val trackNetworkState: Boolean) : Parcelable
