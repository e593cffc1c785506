/*
 * Obtains a TrackingUseCase for Dagger by delegating to UseCaseModule. The constructor stores the
 * module and three providers. get resolves the dependencies and passes them with the module to the
 * static provideTrackingUseCase, which calls the module's method and rejects a null result. create
 * builds the factory from the same four arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.domain.repositories.ApolloTrackingRepository;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase;

/**
 * Provides TrackingUseCase from UseCaseModule, an ApolloTrackingRepository, the SDK log
 * database and GameInfo.
 */
public final class LogUseCaseFactory implements Factory<TrackingUseCase> {
    private final UseCaseModule module;

    private final Provider<ApolloTrackingRepository> logRepositoryProvider;

    private final Provider<SDKLogDatabase> databaseProvider;

    private final Provider<GameInfo> gameInfoProvider;

    public LogUseCaseFactory(UseCaseModule module,
                             Provider<ApolloTrackingRepository> logRepositoryProvider,
                             Provider<SDKLogDatabase> databaseProvider, Provider<GameInfo> gameInfoProvider) {
        this.module = module;
        this.logRepositoryProvider = logRepositoryProvider;
        this.databaseProvider = databaseProvider;
        this.gameInfoProvider = gameInfoProvider;
    }

    /**
     * The repository is fetched before the database, and the database before GameInfo, on every call. The module instance is fixed at
     * construction.
     */
    @Override
    public TrackingUseCase get() {
        return provideTrackingUseCase(module, logRepositoryProvider.get(), databaseProvider.get(), gameInfoProvider.get());
    }

    public static LogUseCaseFactory create(UseCaseModule module,
                                           Provider<ApolloTrackingRepository> logRepositoryProvider,
                                           Provider<SDKLogDatabase> databaseProvider,
                                           Provider<GameInfo> gameInfoProvider) {
        return new LogUseCaseFactory(module, logRepositoryProvider, databaseProvider, gameInfoProvider);
    }

    /**
     * Takes already resolved dependencies, so it can be called without a factory instance and
     * follows the same path as get.
     */
    public static TrackingUseCase provideTrackingUseCase(UseCaseModule instance,
                                                         ApolloTrackingRepository logRepository, SDKLogDatabase database,
                                                         GameInfo gameInfo) {
        // checkNotNull throws NullPointerException with this message if the module returns null,
        // so get never hands out null. The module method runs on every call, so whether one use
        // case is shared is decided by UseCaseModule.
        return Preconditions.checkNotNull(instance.provideTrackingUseCase(logRepository, database, gameInfo), "Cannot return null from a non-@Nullable @Provides method");
    }
}
