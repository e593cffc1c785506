/*
 * Signs in with email and password through the view model and prefills the email of the last email
 * user. A tap on login disables the button and sends the trimmed email with the raw password.
 * loginResult re-enables the button; a success hands the UserInfo back and leaves, and anything
 * else stays on screen as text. The forgot and register links push screens onto the parent
 * LoginFragment and do nothing under any other parent.
 */
package vng.com.sdk.internal.core.ui.fragments.login.email

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.databinding.SdkFragmentEmailLoginBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.helper.nav.NavigationController
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment

/**
 * Email login, a screen of the login screen: a registered email and its password sign in on the
 * login server, and the signed-in user goes back as the result "user_info". It opens the
 * forgotten password screen, and the registration, whose new user goes back to the one who
 * opened this screen.
 */
class EmailLoginFragment : BaseFragment<SdkFragmentEmailLoginBinding, EmailLoginViewModel>() {

    override fun getViewModelClass(): Class<EmailLoginViewModel> = EmailLoginViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentEmailLoginBinding =
        SdkFragmentEmailLoginBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        // lastEmail is null when the last user did not sign in by email. In that case the field
        // keeps its layout content.
        viewModel.lastEmail()?.let { binding.etEmail.setText(it) }
    }

    override fun initObservers() {
        super.initObservers()
        // Collected on the view lifecycle's scope. Since loginResult has no replay, a result that
        // arrives while the view is gone is lost.
        viewModel.loginResult.onEach { result ->
            binding.btnLogin.isEnabled = true
            if (result is Resource.Success) {
                // The UserInfo goes under the key "user_info". How it reaches the requester
                // depends on BaseFragment's setResultAndNavigateBack.
                setResultAndNavigateBack(bundleOf("user_info" to result.data))
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnLogin.setOnSingleClickListener {
            binding.tvMessage.text = ""
            binding.btnLogin.isEnabled = false
            // The password is not trimmed, so leading or trailing spaces are part of what is sent.
            viewModel.login(binding.etEmail.text.toString().trim(), binding.etPassword.text.toString())
        }
        // The screen is added to the back stack, so back returns to this login form.
        binding.tvForgotPassword.setOnSingleClickListener {
            (parentFragment as? LoginFragment)?.pushFragment(EmailForgotPasswordFragment(), NavConfig(isAddToBackStack = true))
        }
        binding.tvRegister.setOnSingleClickListener {
            // The request key this screen received is copied into the registration's arguments, so
            // a user created there goes to the same requester. The key is null when this screen
            // got none.
            val requestKey = arguments?.getString(NavigationController.KEY_REQUEST_KEY)
            (parentFragment as? LoginFragment)?.pushFragment(
                EmailRegisterFragment(),
                NavConfig(isAddToBackStack = true),
                { putString(NavigationController.KEY_REQUEST_KEY, requestKey) }
            )
        }
    }
}
