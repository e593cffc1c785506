/*
 * Obtains a CountryUseCase for Dagger from UseCaseModule, given a SocialRepository. The factory
 * stores the module and one provider. get resolves the repository and passes it with the module to
 * the static provideCountryUseCase, which calls the module method and rejects a null result.
 * create wraps the same two arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.repositories.SocialRepository;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase;

public final class CountryUseCaseFactory implements Factory<CountryUseCase> {
    private final UseCaseModule module;

    private final Provider<SocialRepository> socialRepositoryProvider;

    public CountryUseCaseFactory(UseCaseModule module,
                                 Provider<SocialRepository> socialRepositoryProvider) {
        this.module = module;
        this.socialRepositoryProvider = socialRepositoryProvider;
    }

    @Override
    public CountryUseCase get() {
        // The repository is resolved again on each call, before the module method runs, so nothing
        // is cached here.
        return provideCountryUseCase(module, socialRepositoryProvider.get());
    }

    public static CountryUseCaseFactory create(UseCaseModule module,
                                               Provider<SocialRepository> socialRepositoryProvider) {
        return new CountryUseCaseFactory(module, socialRepositoryProvider);
    }

    public static CountryUseCase provideCountryUseCase(UseCaseModule instance,
                                                       SocialRepository socialRepository) {
        // A null use case from the module makes checkNotNull throw NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideCountryUseCase(socialRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
