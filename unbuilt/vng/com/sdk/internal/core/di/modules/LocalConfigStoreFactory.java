/*
 * Obtains a LocalConfigStore for Dagger from LocalModule, given a game-config holder. The factory
 * stores the module and the holder's provider. get resolves the holder and passes it with the
 * module to the static provideLocalConfigStore, which calls the module method and rejects a null
 * result. create wraps the same two arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.domain.local.LocalConfigStore;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class LocalConfigStoreFactory implements Factory<LocalConfigStore> {
    private final LocalModule module;

    private final Provider<ConfigHolder<GameConfig>> gameConfigHolderProvider;

    public LocalConfigStoreFactory(LocalModule module,
                                   Provider<ConfigHolder<GameConfig>> gameConfigHolderProvider) {
        this.module = module;
        this.gameConfigHolderProvider = gameConfigHolderProvider;
    }

    @Override
    public LocalConfigStore get() {
        // The holder is resolved and the module asked again on each call, so this factory caches
        // nothing.
        return provideLocalConfigStore(module, gameConfigHolderProvider.get());
    }

    public static LocalConfigStoreFactory create(LocalModule module,
                                                 Provider<ConfigHolder<GameConfig>> gameConfigHolderProvider) {
        return new LocalConfigStoreFactory(module, gameConfigHolderProvider);
    }

    public static LocalConfigStore provideLocalConfigStore(LocalModule instance,
                                                           ConfigHolder<GameConfig> gameConfigHolder) {
        // A null store from the module makes checkNotNull throw NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideLocalConfigStore(gameConfigHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
