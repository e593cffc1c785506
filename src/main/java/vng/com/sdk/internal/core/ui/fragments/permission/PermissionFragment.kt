package vng.com.sdk.internal.core.ui.fragments.permission

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.databinding.SdkFragmentEmptyBinding
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.ui.base.BaseFragment

/**
 * Asks the system for the permissions SdkCore.requestPermissions names and answers on
 * "permissions_result" (PermissionResultReceiver): Granted when every one is granted, else Denied
 * naming those refused. It shows nothing of its own and closes with the answer.
 */
class PermissionFragment : BaseFragment<SdkFragmentEmptyBinding, PermissionViewModel>() {

    /**
     * Remembers which permissions were asked for before, so a refusal the system no longer asks
     * about ("don't ask again") is told apart from a first refusal.
     */
    lateinit var helper: PermissionHelper

    private val request: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            onPermissionsResult(results)
        }

    private var isAnswered = false

    override fun getViewModelClass(): Class<PermissionViewModel> = PermissionViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentEmptyBinding = SdkFragmentEmptyBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        if (isAnswered) return
        val missing = viewModel.permissions.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            missing.isEmpty() -> answer(PermissionRequestStatus.Granted)
            viewModel.isShowRationale && missing.any { shouldShowRequestPermissionRationale(it) } ->
                AlertDialog.Builder(requireContext())
                    .setMessage(missing.joinToString("\n", prefix = "This game needs:\n"))
                    .setPositiveButton(android.R.string.ok) { _, _ -> ask(missing) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> answer(denied(missing)) }
                    .setCancelable(false)
                    .show()
            else -> ask(missing)
        }
    }

    private fun ask(permissions: List<String>) {
        request.launch(permissions.toTypedArray())
    }

    private fun onPermissionsResult(results: Map<String, Boolean>) {
        val refused = results.filterValues { !it }.keys.toList()
        answer(if (refused.isEmpty()) PermissionRequestStatus.Granted else denied(refused))
        results.keys.forEach { helper.put(KEY_ASKED_PREFIX + it, true) }
    }

    /**
     * A refusal the system will not ask about again (asked before, no rationale to show) is told
     * apart in the message: only Settings can grant it now.
     */
    private fun denied(refused: List<String>): PermissionRequestStatus.Denied {
        val blocked = refused.filter {
            helper.getBoolean(KEY_ASKED_PREFIX + it, false) && !shouldShowRequestPermissionRationale(it)
        }
        val message = if (blocked.isEmpty()) {
            "Permission denied: " + refused.joinToString()
        } else {
            "Permission denied, turn it on in Settings: " + blocked.joinToString()
        }
        return PermissionRequestStatus.Denied(ErrorCode.NOCODE.code, message)
    }

    private fun answer(status: PermissionRequestStatus) {
        if (isAnswered) return
        isAnswered = true
        BroadcastHelper.getInstance(requireContext()).sendBroadcast(BroadcastPayload(status), "permissions_result")
        navigateBack(true, true)
    }

    override fun isBackEnabled(): Boolean = false

    companion object {
        /** The permissions to ask for, a String ArrayList. */
        const val KEY_PERMISSIONS = "permissions"

        /** Whether to explain the permissions refused before first, a Boolean. */
        const val KEY_SHOW_RATIONALE = "should_show_request_permission_rationale"

        private const val KEY_ASKED_PREFIX = "permission_asked_"
    }
}
