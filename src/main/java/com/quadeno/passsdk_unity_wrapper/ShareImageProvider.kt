package com.quadeno.passsdk_unity_wrapper

import androidx.core.content.FileProvider

/**
 * Serves the images PassSDKSocialWrapper saves for sharing (cache shareImage/) under the app's
 * package name as authority. Its own class, so that its manifest entry stays apart from any other
 * FileProvider the app declares.
 */
class ShareImageProvider : FileProvider()
