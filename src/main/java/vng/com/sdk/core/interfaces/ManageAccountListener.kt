package vng.com.sdk.core.interfaces

/**
 * Account management can end in a bind or a switch, so it reports both; onClose when neither
 * happened.
 */
interface ManageAccountListener : BindAccountListener, SwitchAccountListener
