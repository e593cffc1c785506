/*
 * Assembles a ViewModelFactory for Dagger from four inputs: a map from BaseViewModel2 subclasses
 * to providers, a Lifecycle, a SavedStateRegistryOwner and a Bundle. The factory stores one
 * provider per input. get resolves all four in that order and passes them to the static
 * newInstance, which calls the ViewModelFactory constructor. create is the static way to wire the
 * providers.
 */
package vng.com.sdk.internal.core.di;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

import vng.com.sdk.internal.core.ui.base.BaseViewModel2;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
    /**
     * Map values are Provider<BaseViewModel2>, so each entry holds a way to build a view model
     * rather than a built one.
     */
    private final Provider<Map<Class<? extends BaseViewModel2>, Provider<BaseViewModel2>>> mapProvider;

    private final Provider<Lifecycle> lifecycleProvider;

    private final Provider<SavedStateRegistryOwner> ownerProvider;

    private final Provider<Bundle> bundleProvider;

    public ViewModelFactoryProvider(
            Provider<Map<Class<? extends BaseViewModel2>, Provider<BaseViewModel2>>> mapProvider,
            Provider<Lifecycle> lifecycleProvider, Provider<SavedStateRegistryOwner> ownerProvider,
            Provider<Bundle> bundleProvider) {
        this.mapProvider = mapProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.ownerProvider = ownerProvider;
        this.bundleProvider = bundleProvider;
    }

    @Override
    public ViewModelFactory get() {
        // Nothing is cached: every call builds a new ViewModelFactory from whatever map,
        // Lifecycle, owner and Bundle the providers return at that moment.
        return newInstance(mapProvider.get(), lifecycleProvider.get(), ownerProvider.get(), bundleProvider.get());
    }

    public static ViewModelFactoryProvider create(
            Provider<Map<Class<? extends BaseViewModel2>, Provider<BaseViewModel2>>> mapProvider,
            Provider<Lifecycle> lifecycleProvider, Provider<SavedStateRegistryOwner> ownerProvider,
            Provider<Bundle> bundleProvider) {
        return new ViewModelFactoryProvider(mapProvider, lifecycleProvider, ownerProvider, bundleProvider);
    }

    public static ViewModelFactory newInstance(
            Map<Class<? extends BaseViewModel2>, Provider<BaseViewModel2>> map, Lifecycle lifecycle,
            SavedStateRegistryOwner owner, Bundle bundle) {
        return new ViewModelFactory(map, lifecycle, owner, bundle);
    }
}
