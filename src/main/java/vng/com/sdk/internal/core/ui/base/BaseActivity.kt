/*
 * Provides a base for SDK activities built from a view binding and a view model. Dependencies are
 * injected through an activity component. attachBaseContext may swap the context for one with a
 * recalculated screen density, and it always wraps the context with the locale helper. onCreate
 * runs a fixed sequence: inject, create the binding, create the view model through the injected
 * factory, set the content, create an optional navigation controller, register the back callback,
 * then call the three init hooks. Back presses pop the controller's stack first and fall through
 * to the dispatcher only when nothing was popped.
 */
package vng.com.sdk.internal.core.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.di.modules.ActivityBundleModule
import vng.com.sdk.internal.core.di.modules.BaseModules
import vng.com.sdk.internal.core.di.ViewModelFactory
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.heightPixels
import vng.com.sdk.internal.core.helper.extensions.widthPixels
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.helper.nav.NavAnimation
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.helper.nav.NavigationController

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : FragmentActivity() {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var localeHelper: LocaleHelper

    protected lateinit var viewModel: VM
    lateinit var binding: VB

    var navController: NavigationController? = null
        private set

    val backStackCount: Int
        get() = navController?.backStackCount() ?: 0

    /**
     * Each call builds a new component from the SDK component, passing this activity's lifecycle,
     * the activity itself and the launch intent's extras, which may be null.
     */
    private fun createComponent(): ActivityComponent {
        return SdkCore.getInstance().passSDKComponent.activityComponentBuilder().activity(this)
            .use(BaseModules)
            .build().injectBundle(
                ActivityBundleModule(
                    lifecycle, this, intent?.extras
                )
            )
    }

    public override fun attachBaseContext(baseContext: Context) {
        // Injection runs here, before super, because localeHelper is used at the end of this
        // method, earlier than onCreate.
        inject(createComponent())

        var resultContext: Context = baseContext

        val displayMetrics = resultContext.resources.displayMetrics
        // A copy: the base context's own configuration stays as it is.
        val configuration = Configuration(resultContext.resources.configuration)

        SdkLogger.log(
            SdkLogger.LogTag.tag,
            "Attaching base context, current density: " + configuration.densityDpi + ", width: " + displayMetrics.widthPixels
        )
        val deviceDensity = DisplayMetrics.DENSITY_DEVICE_STABLE
        // The density is recomputed only when the current density differs from the device's stable
        // density; otherwise the context is just locale-wrapped.
        if (displayMetrics.densityDpi != deviceDensity) {
            SdkLogger.log(
                SdkLogger.LogTag.tag, "Device supports screen resolution changes"
            )
            // This is the ratio of stable density to 160 dpi; for example, a stable density of 440
            // gives 2.75.
            val defaultDensity = (deviceDensity.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
            val widthScreen = widthPixels(resultContext)
            val heightScreen = heightPixels(resultContext)
            SdkLogger.log(SdkLogger.LogTag.tag, "widthScreen: $widthScreen")
            SdkLogger.log(SdkLogger.LogTag.tag, "heightScreen: $heightScreen")
            // This is the screen width in dp at stable density; for example, 1080 px / 2.75 ≈
            // 392.7 dp.
            val defWidth = widthScreen / defaultDensity
            SdkLogger.log(
                SdkLogger.LogTag.tag,
                "Default density: $defaultDensity, default screen width: $defWidth dp"
            )
            val defHeight = heightScreen / defaultDensity
            SdkLogger.log(
                SdkLogger.LogTag.tag,
                "Default density: $defaultDensity, default screen height: $defHeight dp"
            )

            // Each side is truncated to whole dp and mapped to a bucket. On API 28+, a width of
            // 392 gives 400. A height of 2340 / 2.75 ≈ 850 is above every bucket, so it falls back
            // to min(current 480, stable 440) = 440.
            val newDensityByWidth = pickDensity(defWidth.toInt(), configuration.densityDpi)
            val newDensityByHeight = pickDensity(defHeight.toInt(), configuration.densityDpi)

            // The lower of the two densities wins, so the example above applies 400.
            val finalDensity = minOf(newDensityByWidth, newDensityByHeight)
            configuration.densityDpi = finalDensity

            SdkLogger.log(
                SdkLogger.LogTag.tag,
                "Set density: ${configuration.densityDpi}, width: $newDensityByWidth, height: $newDensityByHeight"
            )

            // Only this new context carries the changed density.
            resultContext = resultContext.createConfigurationContext(configuration)
        }

        // Locale wrapping applies whether or not the density was changed.
        super.attachBaseContext(localeHelper.wrapContext(resultContext))
    }

    private val densityBuckets = intArrayOf(
        120,
        160,
        213,
        240,
        280,
        320,
        360,
        400,
        420,
        480,
        560,
        640,
    )

    private val legacyDensityBuckets = intArrayOf(
        120,
        160,
        213,
        240,
        260,
        280,
        320,
        340,
        360,
        400,
        420,
        480,
        560,
        640,
    )

    private val densityBucketsApi28 = intArrayOf(
        120,
        160,
        213,
        240,
        260,
        280,
        320,
        340,
        360,
        400,
        420,
        440,
        480,
        560,
        640,
    )

    // Returns the first bucket above the given value; otherwise the smaller of the default and the device's stable density
    private fun pickDensity(densityDp: Int, defaultDensity: Int): Int {
        // The API 28+ list adds 440 between 420 and 480. Both lists are ascending, so the loop
        // returns the smallest bucket above the value.
        val buckets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            densityBucketsApi28
        } else {
            legacyDensityBuckets
        }

        for (bucket in buckets) {
            if (densityDp < bucket) {
                return bucket
            }
        }

        val maxDeviceDensity = DisplayMetrics.DENSITY_DEVICE_STABLE
        SdkLogger.log(
            SdkLogger.LogTag.tag,
            "Density exceeds available options, using default: ${minOf(defaultDensity, maxDeviceDensity)}"
        )

        return minOf(defaultDensity, maxDeviceDensity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This applies the locale from getLocale again after every configuration change.
        localeHelper.applyLocale(this, localeHelper.getLocale(this))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // A fresh component is injected before super.onCreate so that factory is set when the view
        // model is created below.
        inject(createComponent())
        super.onCreate(savedInstanceState)
        binding = createBinding()
        viewModel = factory.create(getViewModelClass())
        setContentView(binding.root)
        // Subclasses that do not override this get null. pushFragment then only logs an error.
        navController = createNavController()
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        initViews()
        initObservers()
        initListeners()
    }

    open fun createNavController(): NavigationController? {
        return null
    }

    open fun initViews() {
    }

    open fun initObservers() {
    }

    open fun initListeners() {
    }

    /**
     * This forwards to the navigation controller; without one, the fragment is not shown.
     */
    fun pushFragment(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: (Bundle) -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(),
    ) {
        val controller = navController
        if (controller != null) {
            controller.pushFragment(
                nextFragment,
                navConfig,
                init,
                navAnimation
            )
        } else {
            SdkLogger.error(SdkLogger.LogTag.tag, "Fragment controller not initialized")
        }
    }

    fun onBackPressed(isForce: Boolean, isExecutePending: Boolean = true) {
        // If nothing was popped, the callback is disabled for one dispatch so the press reaches
        // other handlers or the default action instead of re-entering it, then re-enabled. With no
        // controller, null == false is false, so nothing happens.
        if (navController?.popBackStack(isForce, isExecutePending) == false) {
            backPressedCallback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            backPressedCallback.isEnabled = true
        }

    }

    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // This mirrors onBackPressed with isForce false. With no controller, the enabled
            // callback still consumes the press and does nothing.
            if (navController?.popBackStack(false) == false) {
                this.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                this.isEnabled = true
            }
        }
    }

    /**
     * The class returned here is passed to factory.create in onCreate.
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * Implementations must fill this instance's injected fields, including factory and
     * localeHelper, since both methods above call this before using them.
     */
    abstract fun inject(injectionComponent: ActivityComponent)
    abstract fun createBinding(): VB
}
