/*
 * Lists the host activity's screens that take members injection, one overload per concrete class,
 * and the two-stage construction of a screen's component. Builder collects the activity-wide
 * inputs, the FragmentActivity and BaseModules, and build hands back a Factory instead of a
 * component; the Factory's injectBundle then adds a single screen's ActivityBundleModule and
 * returns the component that screen is injected with. The stages must run in that order, since
 * only the Factory produces an ActivityComponent.
 */
package vng.com.sdk.internal.core.di.components

import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.core.di.modules.ActivityBundleModule
import vng.com.sdk.internal.core.di.modules.BaseModules
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment
import vng.com.sdk.internal.core.ui.fragments.webview.PopupWebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.UrlFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgsdkWebViewFragment

/**
 * The component of one screen of the SDK's host activity (the activity or one of its fragments):
 * inject(screen) sets the screen's @Inject members, its ViewModelFactory among them. A screen gets
 * its own from SdkComponent.activityComponentBuilder(): activity(...).use(BaseModules).build(),
 * then injectBundle(ActivityBundleModule(lifecycle, screen, arguments)).
 */
interface ActivityComponent {

    fun inject(activity: MainActivity)

    fun inject(fragment: PermissionFragment)

    fun inject(fragment: LoginFragment)

    fun inject(fragment: ProtectGuestFragment)

    fun inject(fragment: WebViewFragment)

    fun inject(fragment: UrlFragment)

    fun inject(fragment: PopupWebViewFragment)

    fun inject(fragment: ZingLoginFragment)

    fun inject(fragment: EmailLoginFragment)

    fun inject(fragment: EmailForgotPasswordFragment)

    fun inject(fragment: EmailRegisterFragment)

    fun inject(fragment: UpdateUserFragment)

    fun inject(fragment: PaymentFragment)

    fun inject(fragment: EmptyFragment)

    fun inject(fragment: SupportFragment)

    fun inject(fragment: RecoveryGuestFragment)

    fun inject(fragment: GuestForgotPasswordFragment)

    fun inject(fragment: SecureAccountFragment)

    /**
     * A new screen needs its own overload here; overloads resolve on the argument's static type,
     * so inject must be called with the concrete screen class.
     */
    fun inject(fragment: VgsdkWebViewFragment)

    interface Builder {
        fun activity(activity: FragmentActivity): Builder

        fun use(modules: BaseModules): Builder

        // Returning a Factory rather than the component keeps the activity-wide inputs fixed while
        // each screen supplies only its own module.
        fun build(): Factory
    }

    /**
     * The activity's part: it makes the component of each of its screens from the screen's
     * ActivityBundleModule.
     */
    interface Factory {
        /**
         * Takes one screen's lifecycle, saved-state owner and arguments; passing another screen's
         * module would start this screen's view models from the wrong arguments.
         */
        fun injectBundle(module: ActivityBundleModule): ActivityComponent
    }
}
