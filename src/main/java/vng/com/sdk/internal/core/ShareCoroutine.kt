package vng.com.sdk.internal.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.interfaces.SocialListener

internal suspend fun SdkCore.shareCoroutine(
    shareType: ShareType,
    listener: SocialListener
) {
    val shareType = shareType.build()

    // build() runs on the caller's dispatcher, while registration and the activity start run on
    // Main.
    withContext(Dispatchers.Main) {
        shareActivityCoroutine(listener, shareType)
    }
}
