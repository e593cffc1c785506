/*
 * Lets a protected guest ask for a password reset by account name. A tap on Send clears the
 * message, disables the button and passes the trimmed account to the view model. The first result
 * of any kind re-enables the button. A success shows the sent text naming the account, and
 * anything else shows its failure text.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.databinding.SdkFragmentGuestForgotPasswordBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * The forgotten password of a protected guest, a screen of the login screen (opened from the
 * guest recovery): the login server sends a reset for the account name typed.
 */
class GuestForgotPasswordFragment : BaseFragment<SdkFragmentGuestForgotPasswordBinding, GuestForgotPasswordViewModel>() {

    override fun getViewModelClass(): Class<GuestForgotPasswordViewModel> = GuestForgotPasswordViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentGuestForgotPasswordBinding =
        SdkFragmentGuestForgotPasswordBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initObservers() {
        super.initObservers()
        // Collected only while the view exists. Because sendResult has no replay, results emitted
        // with no view present are lost.
        viewModel.sendResult.onEach { result ->
            binding.btnSend.isEnabled = true
            binding.tvMessage.text = if (result is Resource.Success) {
                // account() reads the field again when the result arrives, so the text names
                // whatever the field holds at that moment.
                getString(R.string.sdk_forgot_password_sent, account())
            } else {
                result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnSend.setOnSingleClickListener {
            binding.tvMessage.text = ""
            // The button stays disabled until the next result is observed, which keeps a second
            // request from starting meanwhile.
            binding.btnSend.isEnabled = false
            // The same trimmed value that later fills the success text is sent here.
            viewModel.send(account())
        }
    }

    /**
     * Trims surrounding whitespace. An input of only spaces becomes an empty string, which the
     * view model then checks.
     */
    private fun account(): String = binding.etAccount.text.toString().trim()
}
