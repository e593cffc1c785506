/*
 * A plain Fragment that owns its binding by hand. It shows the signed-in user, and its login
 * button pushes a LoginFragment onto the host activity with EXTRA_IS_SWITCH_ACCOUNT set. Closing,
 * whether by the close button or by the activity finishing, sends an empty LoginResult to
 * "login_social". isAnswered keeps that to one answer per instance.
 */
package vng.com.sdk.internal.core.ui.fragments.switchAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import vng.com.sdk.R
import vng.com.sdk.databinding.SdkFragmentSwitchAccountBinding
import vng.com.sdk.internal.core.EXTRA_IS_SWITCH_ACCOUNT
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.broadcastReceiver.LoginResult
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment

/**
 * Switch account (SdkCore.openSwitchAccount, or from account management): shows the signed-in
 * user and opens the login screen in switch mode, whose user answers the waiting "login_social"
 * receiver as a switched account; closing answers it with none.
 */
class SwitchAccountFragment : Fragment() {

    private var _binding: SdkFragmentSwitchAccountBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var isAnswered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SdkFragmentSwitchAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = SdkCore.getInstance().getUserInfo()
        // The account name is used first, then the user id, then an empty string. For example, a
        // user with no account name and id "123" shows "123".
        binding.tvUser.text = getString(R.string.sdk_manage_account_user, user?.accountName ?: user?.userId.orEmpty())
        // Works only when the host is a BaseActivity; otherwise the tap does nothing.
        binding.btnLogin.setOnClickListener {
            (activity as? BaseActivity<*, *>)?.pushFragment(
                LoginFragment(),
                NavConfig(isAddToBackStack = true),
                { it.putBoolean(EXTRA_IS_SWITCH_ACCOUNT, true) }
            )
        }
        binding.btnClose.setOnClickListener {
            // Answers before finishing; the onDestroy that follows finds isAnswered set and sends
            // nothing more.
            answerClosed()
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held.
        _binding = null
    }

    /**
     * Leaving the host by back also answers that no account was switched to.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Only a finishing activity counts as a close. A destroy without finishing sends no
        // answer.
        if (activity?.isFinishing == true) answerClosed()
    }

    private fun answerClosed() {
        if (isAnswered) return
        isAnswered = true
        // LoginResult(null, null, emptyMap()) carries no user, which the receiver sees as no
        // account switched to.
        BroadcastHelper.getInstance(requireContext().applicationContext)
            .sendBroadcast(BroadcastPayload(LoginResult(null, null, emptyMap())), "login_social")
    }
}
