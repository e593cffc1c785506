package vng.com.sdk.internal.core.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import vng.com.sdk.R
import vng.com.sdk.databinding.SdkFragmentProfileBinding
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.broadcastReceiver.LoginResult
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment

/**
 * Account management of a signed-in account already bound to a channel (SdkCore.openManageAccount):
 * the account and its channel, and a switch to another account. The switch screen answers the
 * waiting "login_social" receiver with its user; closing here answers it with none.
 */
class ProfileFragment : Fragment() {

    private var _binding: SdkFragmentProfileBinding? = null
    private val binding get() = _binding!!

    private var isAnswered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SdkFragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = SdkCore.getInstance().getUserInfo()
        binding.tvUser.text = getString(R.string.sdk_manage_account_user, user?.accountName ?: user?.userId.orEmpty())
        binding.tvChannel.text = getString(R.string.sdk_profile_channel, user?.loginTypeForTracking().orEmpty())
        binding.btnSwitchAccount.setOnClickListener {
            (activity as? BaseActivity<*, *>)?.pushFragment(SwitchAccountFragment(), NavConfig(isAddToBackStack = true))
        }
        binding.btnClose.setOnClickListener {
            answerClosed()
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Leaving the host by back also answers that nothing was switched.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true) answerClosed()
    }

    private fun answerClosed() {
        if (isAnswered) return
        isAnswered = true
        BroadcastHelper.getInstance(requireContext().applicationContext)
            .sendBroadcast(BroadcastPayload(LoginResult(null, null, emptyMap())), "login_social")
    }
}
