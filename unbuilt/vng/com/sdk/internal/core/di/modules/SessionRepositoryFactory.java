/*
 * Exposes RepositoryModule's SessionRepository to Dagger. The factory holds only the module. get
 * and the static provideSessionRepository both call the module's no-argument method, and create
 * wraps a module in a new factory.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vng.com.sdk.internal.core.domain.repositories.SessionRepository;

public final class SessionRepositoryFactory implements Factory<SessionRepository> {
    private final RepositoryModule module;

    public SessionRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public SessionRepository get() {
        return provideSessionRepository(module);
    }

    public static SessionRepositoryFactory create(RepositoryModule module) {
        return new SessionRepositoryFactory(module);
    }

    public static SessionRepository provideSessionRepository(RepositoryModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // rather than returning it. Any reuse of one repository is decided by the module, which is
        // called on every get.
        return Preconditions.checkNotNull(instance.provideSessionRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
