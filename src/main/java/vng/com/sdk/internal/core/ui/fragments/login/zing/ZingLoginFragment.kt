/*
 * Runs the Zing ID login form. The account field is prefilled from ZingPresenter.lastAccount, and
 * the login button sends the trimmed account and the raw password to the presenter. The
 * presenter's two result flows are collected for the life of the view. A successful login closes
 * the screen with the user as "user_info", and any other result shows its failure message. The
 * forgot-password link sends only the account, and its answer appears in the same message line.
 */
package vng.com.sdk.internal.core.ui.fragments.login.zing

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.databinding.SdkFragmentZingLoginBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * Zing ID login, a screen of the login screen: the account and password sign in on the login
 * server, and the signed-in user goes back as the result "user_info". A forgotten password asks
 * a reset for the account typed.
 */
class ZingLoginFragment : BaseFragment<SdkFragmentZingLoginBinding, ZingPresenter>() {

    override fun getViewModelClass(): Class<ZingPresenter> = ZingPresenter::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentZingLoginBinding =
        SdkFragmentZingLoginBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        // The field is filled only when the last user signed in by Zing ID; otherwise it is left
        // untouched.
        viewModel.lastAccount()?.let { binding.etAccount.setText(it) }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.loginResult.onEach { result ->
            binding.btnLogin.isEnabled = true
            if (result is Resource.Success) {
                setResultAndNavigateBack(bundleOf("user_info" to result.data))
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.forgotPasswordResult.onEach { result ->
            binding.tvMessage.text = if (result is Resource.Success) {
                // account() is read again when the answer arrives, so the message names what is in
                // the field now. If the field was edited meanwhile, that may differ from the
                // account the reset was asked for.
                getString(R.string.sdk_forgot_password_sent, account())
            } else {
                result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnLogin.setOnSingleClickListener {
            binding.tvMessage.text = ""
            binding.btnLogin.isEnabled = false
            // The password is passed untrimmed, unlike the account, so spaces in it count.
            viewModel.login(account(), binding.etPassword.text.toString())
        }
        binding.tvForgotPassword.setOnSingleClickListener {
            binding.tvMessage.text = ""
            viewModel.forgotPassword(account())
        }
    }

    /**
     * Leading and trailing spaces are dropped from the account for the login, the reset request
     * and the sent message alike.
     */
    private fun account(): String = binding.etAccount.text.toString().trim()
}
