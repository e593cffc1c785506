/*
 * Obtains a BootInfoUseCase for Dagger from UseCaseModule, given a PaymentRepository, a
 * game-config holder, GameInfo and PlatformInfo. The factory stores the module and four providers.
 * get resolves them in that order and passes them to the static provideBootInfoUseCase, which
 * calls the module method and rejects a null result. create builds the factory from the same five
 * arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.domain.repositories.PaymentRepository;
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;
import vng.com.sdk.internal.core.platform.PlatformInfo;

public final class InitUseCaseFactory implements Factory<BootInfoUseCase> {
    /**
     * Held directly rather than through a Provider, so the same module object serves every get
     * call.
     */
    private final UseCaseModule module;

    private final Provider<PaymentRepository> paymentRepositoryProvider;

    private final Provider<ConfigHolder<GameConfig>> configHolderProvider;

    private final Provider<GameInfo> gameInfoProvider;

    private final Provider<PlatformInfo> platformInfoProvider;

    public InitUseCaseFactory(UseCaseModule module,
                              Provider<PaymentRepository> paymentRepositoryProvider,
                              Provider<ConfigHolder<GameConfig>> configHolderProvider,
                              Provider<GameInfo> gameInfoProvider,
                              Provider<PlatformInfo> platformInfoProvider) {
        this.module = module;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.configHolderProvider = configHolderProvider;
        this.gameInfoProvider = gameInfoProvider;
        this.platformInfoProvider = platformInfoProvider;
    }

    @Override
    public BootInfoUseCase get() {
        // All four providers are resolved on every call, left to right, before the module runs. If
        // one throws, the providers after it are not called.
        return provideBootInfoUseCase(module, paymentRepositoryProvider.get(), configHolderProvider.get(), gameInfoProvider.get(), platformInfoProvider.get());
    }

    public static InitUseCaseFactory create(UseCaseModule module,
                                            Provider<PaymentRepository> paymentRepositoryProvider,
                                            Provider<ConfigHolder<GameConfig>> configHolderProvider,
                                            Provider<GameInfo> gameInfoProvider,
                                            Provider<PlatformInfo> platformInfoProvider) {
        return new InitUseCaseFactory(module, paymentRepositoryProvider, configHolderProvider, gameInfoProvider, platformInfoProvider);
    }

    public static BootInfoUseCase provideBootInfoUseCase(UseCaseModule instance,
                                                         PaymentRepository paymentRepository, ConfigHolder<GameConfig> configHolder, GameInfo gameInfo,
                                                         PlatformInfo platformInfo) {
        // Because the module's result is checked, get either returns a non-null BootInfoUseCase or
        // throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideBootInfoUseCase(paymentRepository, configHolder, gameInfo, platformInfo), "Cannot return null from a non-@Nullable @Provides method");
    }
}
