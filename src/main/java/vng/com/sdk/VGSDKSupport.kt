package vng.com.sdk

import vng.com.sdk.core.data.models.VGSDKSupportInfo
import vng.com.sdk.core.interfaces.VGSDKSupportCenterListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The support center: the support portal of the player info names, in the SDK's web page screen.
 */
object VGSDKSupport {

    /**
     * listener hears each action the portal posts, then its close, or an error when there is no
     * player to open it for.
     */
    fun openSupportCenter(info: VGSDKSupportInfo, listener: VGSDKSupportCenterListener) =
        SdkCore.instance.openSupportCenter(info, listener)
}
