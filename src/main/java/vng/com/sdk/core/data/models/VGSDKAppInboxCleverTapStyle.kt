package vng.com.sdk.core.data.models

import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle

/**
 * Look of the CleverTap app inbox. Colors are "#RRGGBB" strings; tabItems are the titles of the
 * tabs after the first one (firstTabItemTitle), each showing the messages tagged with it. A null
 * field keeps CleverTap's default.
 */
class VGSDKAppInboxCleverTapStyle : VGSDKAppInboxStyle {
    var title: String? = null
    var bgColor: String? = null
    var firstTabItemTitle: String? = null
    var tabItems: Array<String>? = null
    var navBgColor: String? = null
    var navTitleColor: String? = null
    var indicatorColor: String? = null
    var selectedTabColor: String? = null
    var unSelectedTabColor: String? = null
    var backButtonColor: String? = null
}
