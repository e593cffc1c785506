/*
 * Suspending entry point for sharing. It switches to the main dispatcher, runs the share launch
 * there, and returns once the activity has been started.
 */
package vng.com.sdk.internal.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.interfaces.SocialListener

internal suspend fun <T> SdkCore.shareCoroutine(
    shareType: ShareType,
    listener: SocialListener<T>
) {
    // Registration and the activity start run on Main.
    withContext(Dispatchers.Main) {
        shareActivityCoroutine(listener, shareType)
    }
}
