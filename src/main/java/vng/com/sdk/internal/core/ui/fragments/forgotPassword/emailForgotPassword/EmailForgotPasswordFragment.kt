/*
 * Lets the user ask for a password reset by email. A tap on Send clears the old message, disables
 * the button and passes the trimmed email to the view model. The fragment collects sendResult
 * while its view lives. The first result of any kind re-enables the button. A success shows the
 * server's own message or the formatted sent text, and anything else shows its failure text.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.databinding.SdkFragmentEmailForgotPasswordBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * The forgotten password of an email account, a screen of the login screen: the login server
 * mails a reset to the email typed, and the screen tells where it went.
 */
class EmailForgotPasswordFragment : BaseFragment<SdkFragmentEmailForgotPasswordBinding, EmailForgotPasswordViewModel>() {

    override fun getViewModelClass(): Class<EmailForgotPasswordViewModel> = EmailForgotPasswordViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentEmailForgotPasswordBinding =
        SdkFragmentEmailForgotPasswordBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initObservers() {
        super.initObservers()
        // Collection runs on the view lifecycle's scope and stops with the view. sendResult has no
        // replay, so a result emitted while no view collects is never shown.
        viewModel.sendResult.onEach { result ->
            binding.btnSend.isEnabled = true
            binding.tvMessage.text = if (result is Resource.Success) {
                // The server's message wins. Without one, the sent text is formatted with the
                // returned email, or with an empty string when the response has no email.
                result.data.message ?: getString(R.string.sdk_forgot_password_sent, result.data.email.orEmpty())
            } else {
                result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnSend.setOnSingleClickListener {
            // Clearing first keeps a previous success or error from sitting beside a new request.
            binding.tvMessage.text = ""
            // The button stays disabled until a result reaches initObservers, so repeated taps
            // cannot start overlapping requests.
            binding.btnSend.isEnabled = false
            // The email is only trimmed here. Checking its format is left to the view model.
            viewModel.send(binding.etEmail.text.toString().trim())
        }
    }
}
