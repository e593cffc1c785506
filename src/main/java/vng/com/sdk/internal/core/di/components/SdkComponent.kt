package vng.com.sdk.internal.core.di.components

import android.content.Context
import com.google.firebase.components.PassCrashlyticsRegistrar
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's component (DaggerSdkComponent), which SdkCore builds once from its context. It sets
 * SdkCore's @Inject members and the crash registrar's fields, and builds the components of the
 * host activity's screens and of the use cases.
 */
internal interface SdkComponent {

    fun inject(sdkCore: SdkCore)

    fun inject(registrar: PassCrashlyticsRegistrar)

    fun useCaseComponent(): UseCaseComponent.Builder

    fun activityComponentBuilder(): ActivityComponent.Builder

    interface Builder {
        fun context(context: Context): Builder

        fun build(): SdkComponent
    }
}
