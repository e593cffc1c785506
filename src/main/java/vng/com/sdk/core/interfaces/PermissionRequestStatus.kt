package vng.com.sdk.core.interfaces

/**
 * How a permission request ended: every permission granted, or denied with the code and message
 * that RequestPermissionListener.onFailed passes on.
 */
sealed class PermissionRequestStatus {
    object Granted : PermissionRequestStatus()

    data class Denied(val errorCode: Int, val message: String?) : PermissionRequestStatus()
}
