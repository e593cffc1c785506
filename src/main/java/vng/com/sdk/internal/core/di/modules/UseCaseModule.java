/*
 * Builds every use case the SDK's screens run, each from its collaborators: repositories from
 * RepositoryModule, config stores from StorageModule, GameInfo, and remote executors made fresh
 * inside each method. Nothing here is scoped, so each injection gets a new use case with new
 * executors and, for the logging ones, a new SdkLogDao over the injected log database. The game
 * config store is passed to the channel sign-in and update, registration, recovery, boot and
 * country use cases, so they all work on the store kept under the gameConfig key; the user config
 * store goes only to the game login.
 */
package vng.com.sdk.internal.core.di.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.ResumeTokenStore;
import vng.com.sdk.internal.core.data.models.TrackingConfig;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.data.remote.executors.ApolloDiscoveryExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.ApolloMessageCountExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.BootInfoExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.CountryExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.EmailForgotPasswordExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.FreeTranslateExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.PopupLoginExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.ProtectGuestExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.RecoveryGuestExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.RegisterExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.UserInfoExecutorImpl;
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.domain.local.SdkLogDao;
import vng.com.sdk.internal.core.domain.repositories.AcceptPolicyTrackingRepository;
import vng.com.sdk.internal.core.domain.repositories.ApolloTrackingRepository;
import vng.com.sdk.internal.core.domain.repositories.ExtInfoRepository;
import vng.com.sdk.internal.core.domain.repositories.PassLogRepository;
import vng.com.sdk.internal.core.domain.repositories.SessionExchangeRepository;
import vng.com.sdk.internal.core.domain.repositories.UserRepository;
import vng.com.sdk.internal.core.domain.usecases.ApolloTrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.BootInfoUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.CountryUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.CreateUserFromSocialUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.DiscoveryUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.EmailForgotPasswordUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.EmailRegisterUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.ExchangeSessionUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.ForgotPasswordUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.GameLoginUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.MessageCountUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.PopupLoginUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.ProtectGuestUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.RecoveryGuestUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.SecureAccountUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.TranslateUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.UpdateExtInfoUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.UpdateUserFromSocialUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailForgotPasswordUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailRegisterUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ExchangeSessionUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ForgotPasswordUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.PassLogUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateExtInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;
import vng.com.sdk.internal.core.helper.PermissionHelper;

/**
 * The use cases. The ones that keep logs keep them in the SDK's log database.
 */
@Module
public final class UseCaseModule {
    /**
     * The Apollo events, stored in the log database until sent.
     */
    @Provides
    public TrackingUseCase provideTrackingUseCase(ApolloTrackingRepository logRepository, SDKLogDatabase database,
            GameInfo gameInfo) {
        // Callers ask for TrackingUseCase and receive ApolloTrackingUseCase, the class
        // UseCaseComponent also injects; its dao is made here over the injected database rather
        // than being injected.
        return new ApolloTrackingUseCase(gameInfo, logRepository, new SdkLogDao(database));
    }

    @Provides
    public PassLogUseCase providePassLogUseCase(GameInfo gameInfo, PassLogRepository passLogRepository,
            SDKLogDatabase database, PermissionHelper permissionHelper) {
        // The implementation is written with its full name because the imported PassLogUseCase is
        // the interface; it gets the permission helper along with the game info, the repository
        // and a new dao.
        return new vng.com.sdk.internal.core.domain.usecases.PassLogUseCase(gameInfo, passLogRepository,
                new SdkLogDao(database), permissionHelper);
    }

    @Provides
    public AcceptPolicyTrackingUseCase provideAcceptPolicyTrackingUseCase(GameInfo gameInfo,
            PermissionHelper permissionHelper, AcceptPolicyTrackingRepository repository, SDKLogDatabase database,
            ConfigHolder<TrackingConfig> trackingConfig) {
        // As with pass logs, the implementation is named in full since the import is the
        // interface. It is the only use case here that is given the tracking config store,
        // alongside a dao over the log database.
        return new vng.com.sdk.internal.core.domain.usecases.AcceptPolicyTrackingUseCase(gameInfo, permissionHelper,
                repository, new SdkLogDao(database), trackingConfig);
    }

    @Provides
    public TranslateUseCase provideTranslateUseCase() {
        // Translation needs nothing from the graph: the use case wraps a new
        // FreeTranslateExecutorImpl.
        return new TranslateUseCaseImpl(new FreeTranslateExecutorImpl());
    }

    /**
     * The game's boot info, from the login server, kept in the game config.
     */
    @Provides
    public BootInfoUseCase provideBootInfoUseCase(@SdkApplicationContext Context context, GameInfo gameInfo,
            ConfigHolder<GameConfig> gameConfig) {
        // Boot info is the only use case here that takes a context, and it takes the qualified SDK
        // context rather than the plain application context.
        return new BootInfoUseCaseImpl(context, gameInfo, gameConfig, new BootInfoExecutorImpl());
    }

    @Provides
    public CountryUseCase provideCountryUseCase(ConfigHolder<GameConfig> gameConfig) {
        // Country lookups share the game config store with boot info and the sign-in use cases.
        return new CountryUseCaseImpl(gameConfig, new CountryExecutorImpl());
    }

    @Provides
    public GameLoginUseCase provideGameLoginUseCase(ConfigHolder<UserConfig> userConfig) {
        // Game login works from the stored user config alone; no network executor is made for it
        // here.
        return new GameLoginUseCaseImpl(userConfig);
    }

    @Provides
    public DiscoveryUseCase provideDiscoveryUseCase() {
        return new DiscoveryUseCaseImpl(new ApolloDiscoveryExecutorImpl());
    }

    @Provides
    public MessageCountUseCase provideMessageCountUseCase(GameInfo gameInfo) {
        // Discovery and message count both run on Apollo executors; only message count also takes
        // the game info.
        return new MessageCountUseCaseImpl(gameInfo, new ApolloMessageCountExecutorImpl());
    }

    @Provides
    public PopupLoginUseCase providePopupLoginUseCase() {
        // Popup login runs its own executor and gets no config store.
        return new PopupLoginUseCaseImpl(new PopupLoginExecutorImpl());
    }

    /**
     * A new user, or the known one, for a channel's sign-in on the login server.
     */
    @Provides
    public CreateUserFromSocialUseCase provideCreateUserFromSocialUseCase(ConfigHolder<GameConfig> gameConfig,
            ResumeTokenStore resumeTokenStore) {
        // Channel sign-in passes the resume token store to UserInfoExecutorImpl, while the update
        // below uses the no-argument constructor, so only this path hands that executor a token
        // store.
        return new CreateUserFromSocialUseCaseImpl(gameConfig, new UserInfoExecutorImpl(resumeTokenStore));
    }

    @Provides
    public UpdateUserFromSocialUseCase provideUpdateUserFromSocialUseCase(ConfigHolder<GameConfig> gameConfig) {
        return new UpdateUserFromSocialUseCaseImpl(gameConfig, new UserInfoExecutorImpl());
    }

    @Provides
    public ExchangeSessionUseCase provideExchangeSessionUseCase(SessionExchangeRepository repository) {
        // Session exchange goes through the injected SessionExchangeRepository instead of an
        // executor made here, so its executor comes from RepositoryModule.
        return new ExchangeSessionUseCaseImpl(repository);
    }

    @Provides
    public ProtectGuestUseCase provideProtectGuestUseCase() {
        // Protecting a guest needs only a new executor.
        return new ProtectGuestUseCaseImpl(new ProtectGuestExecutorImpl());
    }

    /**
     * A redirect's resume token goes to resumeTokenStore.
     */
    @Provides
    public RecoveryGuestUseCase provideRecoveryGuestUseCase(ConfigHolder<GameConfig> gameConfig,
            ResumeTokenStore resumeTokenStore) {
        // The recovery executor is the other executor given the resume token store, next to
        // channel sign-in.
        return new RecoveryGuestUseCaseImpl(gameConfig, new RecoveryGuestExecutorImpl(resumeTokenStore));
    }

    @Provides
    public ForgotPasswordUseCase provideForgotPasswordUseCase() {
        return new ForgotPasswordUseCaseImpl(new EmailForgotPasswordExecutorImpl());
    }

    @Provides
    public SecureAccountUseCase provideSecureAccountUseCase(UserRepository repository) {
        // Secure account and, below, ext info updates reach the login server through repositories
        // from RepositoryModule rather than executors made here.
        return new SecureAccountUseCaseImpl(repository);
    }

    @Provides
    public UpdateExtInfoUseCase provideUpdateExtInfoUseCase(ExtInfoRepository repository) {
        return new UpdateExtInfoUseCaseImpl(repository);
    }

    @Provides
    public EmailRegisterUseCase provideEmailRegisterUseCase(ConfigHolder<GameConfig> gameConfig) {
        // Email registration uses RegisterExecutorImpl, whose answer is read as a user like a
        // login's, together with the game config store.
        return new EmailRegisterUseCaseImpl(gameConfig, new RegisterExecutorImpl());
    }

    @Provides
    public EmailForgotPasswordUseCase provideEmailForgotPasswordUseCase() {
        // Both forgot-password use cases wrap an EmailForgotPasswordExecutorImpl, each its own new
        // instance.
        return new EmailForgotPasswordUseCaseImpl(new EmailForgotPasswordExecutorImpl());
    }
}
