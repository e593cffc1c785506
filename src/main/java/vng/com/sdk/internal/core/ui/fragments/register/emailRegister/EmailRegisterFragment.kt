/*
 * Sends the email, password and confirmation to the view model's register on a tap, and collects
 * its registerResult while the view exists. A success returns the user unchanged as the fragment
 * result, and anything else shows its message. The register button is disabled from the tap until
 * the next result, of any kind, arrives.
 */
package vng.com.sdk.internal.core.ui.fragments.register.emailRegister

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.databinding.SdkFragmentEmailRegisterBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * Email registration, a screen of the login screen: a new email account with its password (typed
 * twice), signed in at once; the new user goes back as the result "user_info".
 */
class EmailRegisterFragment : BaseFragment<SdkFragmentEmailRegisterBinding, EmailRegisterViewModel>() {

    override fun getViewModelClass(): Class<EmailRegisterViewModel> = EmailRegisterViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentEmailRegisterBinding =
        SdkFragmentEmailRegisterBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.registerResult.onEach { result ->
            binding.btnRegister.isEnabled = true
            if (result is Resource.Success) {
                // result.data is the UserInfo emitted by the register use case, passed on as it
                // is.
                setResultAndNavigateBack(bundleOf("user_info" to result.data))
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnRegister.setOnSingleClickListener {
            binding.tvMessage.text = ""
            binding.btnRegister.isEnabled = false
            // Only the email is trimmed, so the password and its confirmation are compared exactly
            // as typed.
            viewModel.register(
                binding.etEmail.text.toString().trim(),
                binding.etPassword.text.toString(),
                binding.etConfirmPassword.text.toString()
            )
        }
    }
}
