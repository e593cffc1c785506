package vng.com.sdk.internal.core.di.modules

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistryOwner
import dagger.Module
import dagger.Provides

/**
 * One screen's part of its component: the screen's lifecycle, the screen itself as the owner of
 * its saved state and view models, and its arguments, from which its ViewModelFactory starts its
 * view model.
 */
@Module
class ActivityBundleModule(
    private val lifecycle: Lifecycle,
    private val owner: SavedStateRegistryOwner,
    private val bundle: Bundle?
) {

    @Provides
    fun provideLifecycle(): Lifecycle = lifecycle

    @Provides
    fun provideOwner(): SavedStateRegistryOwner = owner

    @Provides
    fun provideBundle(): Bundle? = bundle
}
