package vng.com.sdk.core.data.models

import vng.com.sdk.core.interfaces.VGSDKAppInboxListener

/**
 * Told of each tap in the CleverTap app inbox: the message, the content page tapped, and the
 * key-value payload of the tapped button, null when the tap was not on such a button.
 */
interface VGSDKCleverTapInboxListener :
    VGSDKAppInboxListener<VGSDKCleverTapInboxMessage, VGSDKCleverTapInboxMessageContent>
