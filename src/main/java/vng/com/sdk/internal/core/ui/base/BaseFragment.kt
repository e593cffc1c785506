package vng.com.sdk.internal.core.ui.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.di.ViewModelFactory
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.di.modules.ActivityBundleModule
import vng.com.sdk.internal.core.di.modules.BaseModules
import vng.com.sdk.internal.core.helper.nav.NavigationController

/**
 * A screen of the SDK's host activity: its view binding, its view model (made by the injected
 * factory from the screen's arguments) and its place in the host's navigation. A screen closes
 * with navigateBack, or with setResultAndNavigateBack to hand a result to the screen that pushed
 * it (NavConfig.resultListener). In dialog mode its view is centred at getDialogWidth x
 * getDialogHeight instead of filling the host.
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment(), NavigationController.Backable {

    @Inject
    lateinit var factory: ViewModelFactory

    protected lateinit var viewModel: VM
    lateinit var binding: VB

    val baseActivity: BaseActivity<*, *>?
        get() = activity as? BaseActivity<*, *>

    private fun createComponent(): ActivityComponent {
        val activity = requireActivity()
        return SdkCore.getInstance().passSDKComponent.activityComponentBuilder().activity(activity)
            .use(BaseModules)
            .build().injectBundle(
                ActivityBundleModule(
                    lifecycle, this, arguments
                )
            )
    }

    override fun onAttach(context: Context) {
        inject(createComponent())
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater)
        viewModel = factory.create(getViewModelClass())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isDialogMode()) {
            view.layoutParams = FrameLayout.LayoutParams(
                getDialogWidth() ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                getDialogHeight() ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }
        initViews()
        initObservers()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        onViewVisible()
    }

    open fun initViews() {
    }

    open fun initObservers() {
    }

    open fun initListeners() {
    }

    /**
     * The screen's view is on screen again (first shown, or back from another screen or app).
     */
    open fun onViewVisible() {
    }

    /**
     * Puts the view model back to the state the screen's arguments give.
     */
    open fun reset() {
        viewModel.initState(SavedStateHandle.createHandle(null, arguments))
    }

    /**
     * Closes this screen: the host pops it, or closes when it is the last one. isForce closes it
     * even while its back is off.
     */
    override fun navigateBack(isForce: Boolean, isExecutePending: Boolean) {
        baseActivity?.onBackPressed(isForce, isExecutePending)
    }

    /**
     * Hands result to the listener of the screen that pushed this one, then closes this screen,
     * unless it is closing already.
     */
    fun setResultAndNavigateBack(result: Bundle, isForce: Boolean = false) {
        arguments?.getString(NavigationController.KEY_REQUEST_KEY)?.let { requestKey ->
            if (isAdded) parentFragmentManager.setFragmentResult(requestKey, result)
        }
        val host = activity
        if (isRemoving || host == null || host.isFinishing) return
        baseActivity?.onBackPressed(isForce)
    }

    /**
     * Whether the player's back closes this screen (through navigateBack).
     */
    override fun isBackEnabled(): Boolean = true

    open fun isDialogMode(): Boolean = false

    open fun getDialogWidth(): Int? = null

    open fun getDialogHeight(): Int? = null

    abstract fun getViewModelClass(): Class<VM>

    abstract fun inject(injectionComponent: ActivityComponent)

    abstract fun createBinding(inflater: LayoutInflater): VB
}
