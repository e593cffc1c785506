package vng.com.sdk.internal.core.ui.activities.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import vng.com.sdk.databinding.SdkActivityMainBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.helper.nav.NavigationController
import vng.com.sdk.internal.core.ui.base.BaseActivity

/**
 * The SDK's one host activity. It is started with the screen to show (a Fragment class) and that
 * screen's arguments, shows it in fltContent, and closes when the screen closes.
 */
class MainActivity : BaseActivity<SdkActivityMainBinding, MainViewModel>() {

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun createBinding(): SdkActivityMainBinding = SdkActivityMainBinding.inflate(layoutInflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun createNavController(): NavigationController =
        NavigationController(supportFragmentManager, binding.fltContent.id, this)

    override fun initViews() {
        super.initViews()
        // After a re-creation the fragment manager has restored the screen already.
        if (supportFragmentManager.findFragmentById(binding.fltContent.id) != null) return
        val fragmentName = intent?.getStringExtra(EXTRA_FRAGMENT)
        if (fragmentName == null) {
            finish()
            return
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentName)
        val arguments = intent?.extras ?: Bundle()
        arguments.remove(EXTRA_FRAGMENT)
        pushFragment(fragment, init = { it.putAll(arguments) })
    }

    companion object {
        /**
         * The extra naming the Fragment class to show.
         */
        const val EXTRA_FRAGMENT = "main_fragment_class"

        /**
         * An intent showing fragmentClass with the arguments block fills, given flags (for
         * instance FLAG_ACTIVITY_NEW_TASK when started from a non-activity context).
         */
        fun createIntent(
            contextSDK: Context,
            fragmentClass: Class<out Fragment>,
            block: Bundle.() -> Unit = {},
            vararg flags: Int,
        ): Intent {
            val intent = Intent(contextSDK, MainActivity::class.java)
            intent.putExtras(Bundle().apply(block))
            intent.putExtra(EXTRA_FRAGMENT, fragmentClass.name)
            for (flag in flags) {
                intent.addFlags(flag)
            }
            return intent
        }
    }
}
