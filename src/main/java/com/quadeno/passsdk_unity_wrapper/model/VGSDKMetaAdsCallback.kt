/*
 * Mutable ads result holder; status starts at -1, strings empty.
 */
package com.quadeno.passsdk_unity_wrapper.model

class VGSDKMetaAdsCallback {
    var status = -1
    var adInfo = ""
    var errorInfo = ""
}
