package vng.com.sdk.internal.core.ui.fragments.secureAccount

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.databinding.SdkFragmentSecureAccountBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.dpToPx
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * Secure account, over the login screen after a login: an account to secure ("KEY_IS_SECURE_ACCOUNT")
 * gets a contact email, or is left for later; any other closes at once. Closing answers the
 * login screen, which goes on with the login.
 */
class SecureAccountFragment : BaseFragment<SdkFragmentSecureAccountBinding, SecureAccountViewModel>() {

    override fun getViewModelClass(): Class<SecureAccountViewModel> = SecureAccountViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentSecureAccountBinding =
        SdkFragmentSecureAccountBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun isDialogMode(): Boolean = true

    override fun getDialogWidth(): Int? = dpToPx(320)

    override fun initViews() {
        super.initViews()
        // Nothing to secure: closes once shown, out of the transaction that shows it.
        if (!viewModel.isSecureAccount) {
            binding.root.post { close() }
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.secureResult.onEach { result ->
            binding.btnSecure.isEnabled = true
            if (result is Resource.Success) {
                close()
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnSecure.setOnSingleClickListener {
            binding.tvMessage.text = ""
            binding.btnSecure.isEnabled = false
            viewModel.secure(binding.etEmail.text.toString().trim())
        }
        binding.btnLater.setOnSingleClickListener { close() }
    }

    private fun close() {
        setResultAndNavigateBack(Bundle(), true)
    }
}
