package vng.com.sdk.internal.core

import android.os.Bundle
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import vng.com.sdk.core.interfaces.PermissionRequestStatus

/**
 * The permission screen's argument: the permissions to ask (a string array list).
 */
const val KEY_PERMISSIONS = "permissions"

/**
 * The permission screen's argument: whether to explain a denied permission before asking again.
 */
const val KEY_SHOW_RATIONALE = "should_show_request_permission_rationale"

/**
 * Fills the permission screen's arguments with the rationale choice.
 */
internal class PermissionInit(private val showRationale: Boolean) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean(KEY_SHOW_RATIONALE, showRationale)
    }
}

/**
 * Hands the permission screen's answer to the coroutine waiting for it.
 */
internal class PermissionResultCallback(
    private val continuation: Continuation<PermissionRequestStatus>
) : (PermissionRequestStatus) -> Unit {
    override fun invoke(status: PermissionRequestStatus) {
        continuation.resume(status)
    }
}
