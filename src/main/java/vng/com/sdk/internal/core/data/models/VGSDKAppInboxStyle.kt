package vng.com.sdk.internal.core.data.models

/**
 * Look of an app inbox screen. Each inbox provider has its own style type.
 */
interface VGSDKAppInboxStyle
