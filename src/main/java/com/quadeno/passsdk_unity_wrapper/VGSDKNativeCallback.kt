/*
 * Loads a native library once and exposes two JSON-taking native entry points.
 */
package com.quadeno.passsdk_unity_wrapper

object VGSDKNativeCallback {
    init {
        System.loadLibrary("vgsdk_unity_bridge")
    }

    @JvmStatic external fun onApiOk(json: String)
    @JvmStatic external fun onApiError(json: String)
}
