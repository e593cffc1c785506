package vng.com.sdk.core.data.models

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What to share and where. Instagram takes a content URI of an image file; Facebook takes the
 * bitmap itself, or a link with its title, description and preview image.
 */
sealed class ShareType : Parcelable {
    @Parcelize
    data class FacebookPhoto(val caption: String, val image: Bitmap?) : ShareType()

    @Parcelize
    data class FacebookLink(val title: String, val description: String, val url: String, val imageUrl: String) : ShareType()

    @Parcelize
    data class FacebookFeed(val title: String, val description: String, val url: String, val imageUrl: String) : ShareType()

    @Parcelize
    data class InstagramPhotoStory(val uri: Uri) : ShareType()

    @Parcelize
    data class InstagramPhotoFeed(val uri: Uri) : ShareType()
}
