/*
 * Builds the support screen from the channels SupportPresenter returns, with one button per
 * channel stacked in llChannels in the order of that list. A GUEST button pushes
 * RecoveryGuestFragment and passes on this screen's request key, so the recovery answers whoever
 * opened support. Any other channel pushes EmailForgotPasswordFragment. Both are pushed on the
 * parent LoginFragment's back stack, so a click does nothing when the parent is not a
 * LoginFragment. With no channels, only the empty-support message is shown.
 */
package vng.com.sdk.internal.core.ui.fragments.login.support

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import vng.com.sdk.R
import vng.com.sdk.databinding.SdkFragmentSupportBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.dpToPx
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.helper.nav.NavigationController
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment

/**
 * Support, a screen of the login screen: one button a support channel of the boot settings. The
 * guest recovery it opens answers the one who opened support ("user_info", "dcform_redirect");
 * the email channel opens the email account's forgotten password.
 */
class SupportFragment : BaseFragment<SdkFragmentSupportBinding, SupportPresenter>() {

    override fun getViewModelClass(): Class<SupportPresenter> = SupportPresenter::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentSupportBinding =
        SdkFragmentSupportBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        // The list is read once, and its order becomes the order of the buttons.
        val channels = viewModel.channels()
        channels.forEach { binding.llChannels.addView(createButton(it)) }
        // The text is cleared when at least one button was added, and the empty-support message is
        // shown only for an empty list.
        binding.tvMessage.text = if (channels.isEmpty()) getString(R.string.sdk_support_empty) else ""
    }

    /**
     * Builds a full-width button, 40 dp tall with an 8 dp top margin, in the style of the login
     * screen's other buttons. The else branch covers EMAIL, because channels() yields only GUEST
     * and EMAIL.
     */
    private fun createButton(channel: LoginType): Button {
        val button = Button(requireContext())
        button.isAllCaps = false
        button.setBackgroundResource(R.drawable.sdk_login_btn_other)
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.sdk_login_text_light))
        button.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40)).apply {
            topMargin = dpToPx(8)
        }
        if (channel == LoginType.GUEST) {
            button.setText(R.string.sdk_support_restore_guest)
            button.setOnSingleClickListener {
                // The key is read from this fragment's arguments at click time and forwarded as
                // the recovery screen's argument, so its result comes back under the key that
                // opened support. It is null when support was opened without one.
                val requestKey = arguments?.getString(NavigationController.KEY_REQUEST_KEY)
                (parentFragment as? LoginFragment)?.pushFragment(
                    RecoveryGuestFragment(),
                    NavConfig(isAddToBackStack = true),
                    { putString(NavigationController.KEY_REQUEST_KEY, requestKey) }
                )
            }
        } else {
            button.setText(R.string.sdk_support_email_password)
            // Unlike the guest branch, no arguments are forwarded to the email reset screen.
            button.setOnSingleClickListener {
                (parentFragment as? LoginFragment)?.pushFragment(EmailForgotPasswordFragment(), NavConfig(isAddToBackStack = true))
            }
        }
        return button
    }
}
