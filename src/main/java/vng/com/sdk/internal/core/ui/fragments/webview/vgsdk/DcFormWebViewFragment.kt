package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk

/**
 * The form page of a login directive, as the login screen names it: VgsdkWebViewFragment, with
 * its arguments "url" and "gameID" and its result "dcform_state".
 */
typealias DcFormWebViewFragment = VgsdkWebViewFragment
