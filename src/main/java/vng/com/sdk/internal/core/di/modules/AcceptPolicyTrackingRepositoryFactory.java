/*
 * A provider for the policy-acceptance repository: get delegates to the static provide method,
 * which asks RepositoryModule for a repository and rejects null. No instance is kept, so with
 * RepositoryModule's method as it stands every get returns a new repository over a new executor.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vng.com.sdk.internal.core.domain.repositories.AcceptPolicyTrackingRepository;

/**
 * Provides AcceptPolicyTrackingRepository through RepositoryModule each time get() is called.
 */
public final class AcceptPolicyTrackingRepositoryFactory implements Factory<AcceptPolicyTrackingRepository> {
    private final RepositoryModule module;

    public AcceptPolicyTrackingRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public AcceptPolicyTrackingRepository get() {
        return provideAcceptPolicyTrackingRepository(module);
    }

    /**
     * A static form of the constructor; the module is kept as given.
     */
    public static AcceptPolicyTrackingRepositoryFactory create(RepositoryModule module) {
        return new AcceptPolicyTrackingRepositoryFactory(module);
    }

    /**
     * If the module returns null, this throws NullPointerException with the given message.
     */
    public static AcceptPolicyTrackingRepository provideAcceptPolicyTrackingRepository(
            RepositoryModule instance) {
        return Preconditions.checkNotNull(instance.provideAcceptPolicyTrackingRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
