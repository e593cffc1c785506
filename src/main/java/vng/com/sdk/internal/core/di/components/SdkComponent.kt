package vng.com.sdk.internal.core.di.components

import android.content.Context

/**
 * The SDK's component (DaggerSdkComponent), which SdkCore builds once from its context. It builds
 * the components of the host activity's screens and of the use cases.
 */
internal interface SdkComponent {

    fun useCaseComponent(): UseCaseComponent.Builder

    fun activityComponentBuilder(): ActivityComponent.Builder

    interface Builder {
        fun context(context: Context): Builder

        fun build(): SdkComponent
    }
}
