/*
 * Obtains a LocalGameStore for Dagger from LocalModule, given a game-config holder. The factory
 * stores the module and the holder's provider. get resolves the holder and passes it with the
 * module to the static provideLocalGameStore, which calls the module method and rejects a null
 * result. create wraps the same two arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.domain.local.LocalGameStore;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class LocalGameStoreFactory implements Factory<LocalGameStore> {
    private final LocalModule module;

    private final Provider<ConfigHolder<GameConfig>> gameConfigHolderProvider;

    public LocalGameStoreFactory(LocalModule module,
                                 Provider<ConfigHolder<GameConfig>> gameConfigHolderProvider) {
        this.module = module;
        this.gameConfigHolderProvider = gameConfigHolderProvider;
    }

    @Override
    public LocalGameStore get() {
        // Each call resolves the holder again and asks the module for a store, so no instance is
        // kept here.
        return provideLocalGameStore(module, gameConfigHolderProvider.get());
    }

    public static LocalGameStoreFactory create(LocalModule module,
                                               Provider<ConfigHolder<GameConfig>> gameConfigHolderProvider) {
        return new LocalGameStoreFactory(module, gameConfigHolderProvider);
    }

    public static LocalGameStore provideLocalGameStore(LocalModule instance,
                                                       ConfigHolder<GameConfig> gameConfigHolder) {
        // A null store from the module makes checkNotNull throw NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideLocalGameStore(gameConfigHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
