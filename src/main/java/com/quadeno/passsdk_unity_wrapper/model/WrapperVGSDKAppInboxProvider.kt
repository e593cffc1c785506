/*
 * Holds an optional app inbox provider and style, both null until set.
 */
package com.quadeno.passsdk_unity_wrapper.model

class WrapperVGSDKAppInboxProvider {
    var provider: VGSDKAppInboxProvider? = null
    var style: String? = null
}
