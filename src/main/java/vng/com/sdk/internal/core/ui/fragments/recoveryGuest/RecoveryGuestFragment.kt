/*
 * Pre-fills the account field, sends the typed account and password to the presenter's recover,
 * and turns each value of its recoveryResult flow into either the fragment result or an on-screen
 * message. The restore button is disabled from the tap until the next result of any kind comes
 * back. The redirect check reads the resume token store that the presenter clears before each
 * recovery. The forgotten password screen opens only when this fragment sits inside a
 * LoginFragment.
 */
package vng.com.sdk.internal.core.ui.fragments.recoveryGuest

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.databinding.SdkFragmentRecoveryGuestBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment

/**
 * Guest recovery, a screen of the login screen (opened from support): the account name and
 * password a guest was protected with restore it on this device. The restored guest goes back as
 * the result "user_info", or "dcform_redirect" when the server asks it through the redirect's
 * form first. It opens the guest's forgotten password screen.
 */
class RecoveryGuestFragment : BaseFragment<SdkFragmentRecoveryGuestBinding, RecoveryGuestPresenter>() {

    override fun getViewModelClass(): Class<RecoveryGuestPresenter> = RecoveryGuestPresenter::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentRecoveryGuestBinding =
        SdkFragmentRecoveryGuestBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        // Only a guest's account name is filled in, and the password field is always left empty.
        viewModel.lastAccount()?.let { binding.etAccount.setText(it) }
    }

    override fun initObservers() {
        super.initObservers()
        // Collected in the view's lifecycle scope, so collection ends when the view is destroyed.
        viewModel.recoveryResult.onEach { result ->
            binding.btnRestore.isEnabled = true
            // Any non-success value, including the presenter's own validation Message, lands in
            // tvMessage.
            if (result is Resource.Success) {
                // The redirect case is checked first: when a resume token is stored, the bundle
                // carries only the flag and no user.
                setResultAndNavigateBack(
                    if (viewModel.isRedirect()) {
                        bundleOf("dcform_redirect" to true)
                    } else {
                        bundleOf("user_info" to viewModel.userOf(result.data))
                    }
                )
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnRestore.setOnSingleClickListener {
            binding.tvMessage.text = ""
            // Re-enabled only when a result arrives, whatever its kind.
            binding.btnRestore.isEnabled = false
            // The account is trimmed but the password is not, so spaces in a password are kept.
            viewModel.recover(binding.etAccount.text.toString().trim(), binding.etPassword.text.toString())
        }
        // If the parent is not a LoginFragment, the tap does nothing.
        binding.tvForgotPassword.setOnSingleClickListener {
            (parentFragment as? LoginFragment)?.pushFragment(GuestForgotPasswordFragment(), NavConfig(isAddToBackStack = true))
        }
    }
}
