package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which channel to read friends from, and the page: count friends starting at offset.
 */
sealed class GetFriendsSocialType : Parcelable {
    @Parcelize
    data class Facebook(val offset: Int, val count: Int) : GetFriendsSocialType()
}
