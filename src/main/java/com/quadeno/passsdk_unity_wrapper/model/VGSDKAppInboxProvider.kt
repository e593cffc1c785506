/*
 * Lists the app inbox providers; CLEVERTAP is the only value.
 */
package com.quadeno.passsdk_unity_wrapper.model

enum class VGSDKAppInboxProvider {
    CLEVERTAP
}
