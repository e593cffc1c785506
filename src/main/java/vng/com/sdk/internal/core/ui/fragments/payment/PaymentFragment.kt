package vng.com.sdk.internal.core.ui.fragments.payment

import android.view.LayoutInflater
import vng.com.sdk.databinding.SdkFragmentEmptyBinding
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.ui.base.BaseFragment

/**
 * Runs the payment job SdkCore gave it (PaymentAction) with the host as the store's activity,
 * answers through the receiver SdkCore registered for it, and closes. It shows nothing of its own.
 */
class PaymentFragment : BaseFragment<SdkFragmentEmptyBinding, PaymentViewModel>() {

    private var isStarted = false

    override fun getViewModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentEmptyBinding = SdkFragmentEmptyBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    /**
     * The job starts once the host is resumed, so the store's flow finds it as the current activity.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        if (isStarted) return
        isStarted = true
        if (viewModel.action == null) {
            navigateBack(true, true)
            return
        }
        viewModel.run { key, data ->
            BroadcastHelper.getInstance(requireContext()).sendBroadcast(BroadcastPayload(data), key)
            if (isAdded) navigateBack(true, true)
        }
    }

    override fun isBackEnabled(): Boolean = false
}
