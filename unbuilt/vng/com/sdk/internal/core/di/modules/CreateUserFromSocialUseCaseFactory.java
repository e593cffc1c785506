/*
 * Obtains a CreateUserFromSocialUseCase for Dagger from UseCaseModule and a ConfigRepository. The
 * factory stores the module and a provider for the repository. get resolves the repository and
 * passes both to the static provideCreateUserFromSocialUseCase, which calls the module method and
 * rejects a null result. create wraps the same two arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.repositories.ConfigRepository;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase;

public final class CreateUserFromSocialUseCaseFactory implements Factory<CreateUserFromSocialUseCase> {
    private final UseCaseModule module;

    private final Provider<ConfigRepository> configRepositoryProvider;

    public CreateUserFromSocialUseCaseFactory(UseCaseModule module,
                                Provider<ConfigRepository> configRepositoryProvider) {
        this.module = module;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    @Override
    public CreateUserFromSocialUseCase get() {
        // Nothing is cached, so every call resolves a ConfigRepository and builds a use case
        // through the module again.
        return provideCreateUserFromSocialUseCase(module, configRepositoryProvider.get());
    }

    public static CreateUserFromSocialUseCaseFactory create(UseCaseModule module,
                                              Provider<ConfigRepository> configRepositoryProvider) {
        return new CreateUserFromSocialUseCaseFactory(module, configRepositoryProvider);
    }

    public static CreateUserFromSocialUseCase provideCreateUserFromSocialUseCase(
            UseCaseModule instance, ConfigRepository configRepository) {
        // If the module returns null, checkNotNull throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideCreateUserFromSocialUseCase(configRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
