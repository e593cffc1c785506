/*
 * Exposes RepositoryModule's GameRepository to Dagger. Only the module is stored. get and the
 * static provideGameRepository both call the module's no-argument method, and create wraps a
 * module in a new factory.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vng.com.sdk.internal.core.domain.repositories.GameRepository;

public final class GameRepositoryFactory implements Factory<GameRepository> {
    private final RepositoryModule module;

    public GameRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public GameRepository get() {
        return provideGameRepository(module);
    }

    public static GameRepositoryFactory create(RepositoryModule module) {
        return new GameRepositoryFactory(module);
    }

    public static GameRepository provideGameRepository(RepositoryModule instance) {
        // A null from the module becomes a NullPointerException with this message. Each call
        // reaches the module again.
        return Preconditions.checkNotNull(instance.provideGameRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
