package vng.com.sdk.internal.core.di.components

import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.core.di.modules.ActivityBundleModule
import vng.com.sdk.internal.core.di.modules.BaseModules

/**
 * The component of one screen of the SDK's host activity (the activity or one of its fragments):
 * inject(screen) sets the screen's @Inject members, its ViewModelFactory among them. A screen gets
 * its own from SdkComponent.activityComponentBuilder(): activity(...).use(BaseModules).build(),
 * then injectBundle(ActivityBundleModule(lifecycle, screen, arguments)).
 */
interface ActivityComponent {

    interface Builder {
        fun activity(activity: FragmentActivity): Builder

        fun use(modules: BaseModules): Builder

        fun build(): Factory
    }

    /**
     * The activity's part: it makes the component of each of its screens from the screen's
     * ActivityBundleModule.
     */
    interface Factory {
        fun injectBundle(module: ActivityBundleModule): ActivityComponent
    }
}
