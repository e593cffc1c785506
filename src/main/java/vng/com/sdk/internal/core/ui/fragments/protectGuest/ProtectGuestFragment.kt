/*
 * Collects the presenter's protection results for the life of the view and sends the trimmed
 * account and the password when the protect button is pressed. A Success closes the screen with
 * "is_back" false, the user, and the back-button flag read from the arguments. Any other result
 * re-enables the button and shows its failure message. onContinue closes with "is_back" true and
 * no user, so the caller tells a skip from a protection by that flag.
 */
package vng.com.sdk.internal.core.ui.fragments.protectGuest

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.databinding.SdkFragmentProtectGuestBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * Guest protection, a screen of the login screen: the signed-in guest gets an account name and
 * password. The protected guest goes back as the result "user_info"; skipping (onContinue, the
 * panel's continue) goes back with "is_back". Both carry the "is_allow_back_button" argument.
 */
class ProtectGuestFragment : BaseFragment<SdkFragmentProtectGuestBinding, ProtectGuestPresenter>() {

    override fun getViewModelClass(): Class<ProtectGuestPresenter> = ProtectGuestPresenter::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentProtectGuestBinding =
        SdkFragmentProtectGuestBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.protectResult.onEach { result ->
            binding.btnProtect.isEnabled = true
            if (result is Resource.Success) {
                setResultAndNavigateBack(
                    bundleOf(
                        "is_back" to false,
                        "is_allow_back_button" to viewModel.isAllowBackButton,
                        "user_info" to result.data
                    )
                )
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnProtect.setOnSingleClickListener {
            binding.tvMessage.text = ""
            binding.btnProtect.isEnabled = false
            // Only the account is trimmed; the password goes as typed.
            viewModel.protect(binding.etAccount.text.toString().trim(), binding.etPassword.text.toString())
        }
    }

    /**
     * Leaves the guest unprotected for now.
     */
    fun onContinue() {
        // This bundle has no "user_info", so a caller reading it finds none.
        setResultAndNavigateBack(bundleOf("is_back" to true, "is_allow_back_button" to viewModel.isAllowBackButton))
    }
}
