/*
 * Mutable holder of an integer provider and a string prefix.
 */
package com.quadeno.passsdk_unity_wrapper.model

class WrapperAnalyticsPlatform {
    var Provider: Int = 0
    var Prefix: String = ""
}
