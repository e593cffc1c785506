package vng.com.sdk.internal.core.ui.base;

import vng.com.sdk.internal.core.di.ViewModelFactory;

/**
 * Sets the members BaseFragment declares, for the injectors of the screens built on it.
 */
public final class BaseFragmentInjector {
    private BaseFragmentInjector() {}

    public static void injectFactory(BaseFragment<?, ?> instance, ViewModelFactory factory) {
        instance.factory = factory;
    }
}
