/*
 * Exposes RepositoryModule's AuthRepository to Dagger. The factory holds only the module. get and
 * the static provideAuthRepository both call the module's no-argument method, and create wraps a
 * module in a new factory.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vng.com.sdk.internal.core.domain.repositories.AuthRepository;

public final class AuthRepositoryFactory implements Factory<AuthRepository> {
    private final RepositoryModule module;

    public AuthRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public AuthRepository get() {
        return provideAuthRepository(module);
    }

    public static AuthRepositoryFactory create(RepositoryModule module) {
        return new AuthRepositoryFactory(module);
    }

    public static AuthRepository provideAuthRepository(RepositoryModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of returning it. The module is asked again on each call.
        return Preconditions.checkNotNull(instance.provideAuthRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
