package vng.com.sdk.internal.core.ui.fragments.permission

import androidx.lifecycle.SavedStateHandle
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The permissions PermissionFragment asks for (KEY_PERMISSIONS), and whether it first explains
 * those the player refused before (KEY_SHOW_RATIONALE).
 */
class PermissionViewModel : BaseViewModel() {

    var permissions: List<String> = emptyList()
        private set

    var isShowRationale: Boolean = false
        private set

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        permissions = savedStateHandle.get<ArrayList<String>>(PermissionFragment.KEY_PERMISSIONS).orEmpty()
        isShowRationale = savedStateHandle.get<Boolean>(PermissionFragment.KEY_SHOW_RATIONALE) ?: false
    }
}
