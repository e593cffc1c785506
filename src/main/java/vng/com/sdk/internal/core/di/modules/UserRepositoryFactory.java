/*
 * Exposes RepositoryModule's UserRepository to Dagger. get and the static provideUserRepository
 * both call the module's no-argument method, and create wraps a module in a new factory.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vng.com.sdk.internal.core.domain.repositories.UserRepository;

public final class UserRepositoryFactory implements Factory<UserRepository> {
    private final RepositoryModule module;

    public UserRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public UserRepository get() {
        return provideUserRepository(module);
    }

    public static UserRepositoryFactory create(RepositoryModule module) {
        return new UserRepositoryFactory(module);
    }

    public static UserRepository provideUserRepository(RepositoryModule instance) {
        // A null from the module makes checkNotNull throw NullPointerException with this message.
        // Each call reaches the module again.
        return Preconditions.checkNotNull(instance.provideUserRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
