/*
 * Assembles the SDK's object graph from one Context. Builder makes thirteen fresh modules, and the
 * constructor keeps three of them and runs initialize and then initialize2. Those two assign every
 * Provider field in dependency order and call no get() themselves. Scoped providers keep one
 * instance for the component's life, so config stores, GameInfo, trackers and the network client
 * are shared by all readers; unscoped ones go back to their factory on each get. SdkCore receives
 * most members as Lazy wrappers. Nested components fill workers, interactors, sockets, social
 * logins, remote repositories, crash reporting, migrations and screens from these same providers.
 */
package vng.com.sdk.internal.core.di.components;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.components.PassCrashlyticsRegistrar;
import com.google.firebase.crashlytics.internal.common.PassFirebaseCrashlytics;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.sdk.core.enums.SocialType;
import vng.com.sdk.internal.core.analytic.PlatformTracker;
import vng.com.sdk.internal.core.data.models.AccountInfo;
import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;
import vng.com.sdk.internal.core.data.models.NetworkClient;
import vng.com.sdk.internal.core.data.models.PaymentConfig;
import vng.com.sdk.internal.core.data.models.TrackingConfig;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.data.models.ZaloConfig;
import vng.com.sdk.internal.core.data.repositories.UserRemoteRepository;
import vng.com.sdk.internal.core.di.modules.CoreModule;
import vng.com.sdk.internal.core.di.modules.CoreModule_ProvideIoScopeFactory;
import vng.com.sdk.internal.core.di.modules.CoreModule_ProvideMainScopeFactory;
import vng.com.sdk.internal.core.di.modules.CoreModule_ProvideSocialManagerFactory;
import vng.com.sdk.internal.core.di.modules.EnvironmentModule;
import vng.com.sdk.internal.core.di.modules.EnvironmentModule_ProvideAttributionClientFactory;
import vng.com.sdk.internal.core.di.modules.EnvironmentModule_ProvideEventClientFactory;
import vng.com.sdk.internal.core.di.modules.EnvironmentModule_ProvideMessagingClientFactory;
import vng.com.sdk.internal.core.di.modules.EnvironmentModule_ProvideSdkEnvironmentFactory;
import vng.com.sdk.internal.core.di.modules.GameModule;
import vng.com.sdk.internal.core.di.modules.GameModule_ProvideAppIdFactory;
import vng.com.sdk.internal.core.di.modules.GameModule_ProvideAppVersionFactory;
import vng.com.sdk.internal.core.di.modules.IronSourceModule;
import vng.com.sdk.internal.core.di.modules.IronSourceModule_ProvideIronSourceInfoFactory;
import vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideGuestServiceFactory;
import vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideLogRequestExecutorFactory;
import vng.com.sdk.internal.core.di.modules.NetworkModule_ProvidePaymentServiceFactory;
import vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideSecurityServiceFactory;
import vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideTrackingRequestExecutorFactory;
import vng.com.sdk.internal.core.di.modules.PaymentModule_ProvidePaymentGatewayFactory;
import vng.com.sdk.internal.core.di.modules.PlatformModule;
import vng.com.sdk.internal.core.di.modules.RepositoryModule;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideAccountRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideAppInboxRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideAuthRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideConfigSyncRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideConfirmationRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideDeviceRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideEmailForgotPasswordRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideGameConfigRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideGuestForgotPasswordRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideInAppMessageRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideInboxBadgeRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideInboxPageRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideInboxReadRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideLogRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideLoginRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideNotificationRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideProtectGuestRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvidePurchaseRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideRecoveryGuestRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideSdkStatusRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideSecureAccountRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideSessionRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideStartupRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideTermsRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideTrackingLogRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideUpdateUserRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideUserProfileRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule_ProvideVerificationRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.SecurityModule;
import vng.com.sdk.internal.core.di.modules.SecurityModule_ProvideCipherNameFactory;
import vng.com.sdk.internal.core.di.modules.SecurityModule_ProvideCryptoHelperFactory;
import vng.com.sdk.internal.core.di.modules.SecurityModule_ProvideKeyAliasFactory;
import vng.com.sdk.internal.core.di.modules.SecurityModule_ProvideKeyStoreHelperFactory;
import vng.com.sdk.internal.core.di.modules.SocketModule;
import vng.com.sdk.internal.core.di.modules.SocketModule_ProvideSocketOptionsFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideAccountUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideAppInboxUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideAuthUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideConfigSyncUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideConfirmationUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideDeviceInfoUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideDeviceTrackingUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideEmailForgotPasswordUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideGameConfigUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideGameInfoUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideGuestForgotPasswordUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideInAppNotificationUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideInboxBadgeUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideInboxPageUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideInboxReadUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideInitializeUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideIronSourceUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideLogUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideLoginUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideNotificationSettingUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvidePermissionUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideProtectGuestUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvidePurchaseHistoryUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvidePurchaseUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvidePurchaseVerifyUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideRecoveryGuestUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideSdkStatusUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideSecureAccountUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideSessionStateUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideSessionUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideStartupUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideTermsUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideTrackingLogUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideUpdateUserUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideUserProfileUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideVerificationUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.UseCaseModule_ProvideZingLoginUseCaseFactory;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.domain.repositories.ConfigSyncRepository;
import vng.com.sdk.internal.core.domain.repositories.RecoveryGuestRepository;
import vng.com.sdk.internal.core.domain.repositories.SdkStatusRepository;
import vng.com.sdk.internal.core.domain.repositories.TermsRepository;
import vng.com.sdk.internal.core.domain.repositories.TrackingLogRepository;
import vng.com.sdk.internal.core.domain.repositories.UpdateUserRepository;
import vng.com.sdk.internal.core.domain.repositories.UserProfileRepository;
import vng.com.sdk.internal.core.domain.usecases.DeviceInteractor;
import vng.com.sdk.internal.core.domain.usecases.LogoutInteractor;
import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.OtpInteractor;
import vng.com.sdk.internal.core.domain.usecases.ProfileInteractor;
import vng.com.sdk.internal.core.domain.usecases.TokenInteractor;
import vng.com.sdk.internal.core.domain.usecases.TrackingInteractor;
import vng.com.sdk.internal.core.domain.usecases.VerificationInteractor;
import vng.com.sdk.internal.core.domain.usecases.interfaces.AccountUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.AuthUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ConfigSyncUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.DeviceInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.InitializeUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.LoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.NotificationSettingUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.PermissionUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.PurchaseUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.PurchaseVerifyUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SdkStatusUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SessionStateUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SessionUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TermsUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingLogUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UserProfileUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ZingLoginUseCase;
import vng.com.sdk.internal.core.helper.ConfigStore;
import vng.com.sdk.internal.core.helper.PassWorker;
import vng.com.sdk.internal.core.social.BridgeLoginProvider;
import vng.com.sdk.internal.core.social.PhoneLoginProvider;
import vng.com.sdk.internal.core.social.PhoneLoginProvider_Factory;
import vng.com.sdk.internal.core.social.QuickLoginProvider;
import vng.com.sdk.internal.core.social.ZaloLoginProvider;
import vng.com.sdk.internal.core.social.ZaloLoginProvider_Factory;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;

/**
 * Dagger component that wires the SDK's singletons, use cases and the subcomponents built on top of them.
 */
public final class DaggerSdkComponent implements SdkComponent {
    /**
     * Built from the game config store and platform info. GameInfo is made from it, and SdkCore,
     * MainActivity and LoginMainViewModel also read it.
     */
    private Provider<vng.com.sdk.internal.core.helper.locale.LocaleManager> localeManagerProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.InboxBadgeRepository> inboxBadgeRepositoryProvider;
    /**
     * Fields whose names end in LoginProvider hold Providers of login classes whose own names also
     * end in LoginProvider; this one is a Provider<QuickLoginProvider>.
     */
    private Provider<QuickLoginProvider> quickLoginProvider;
    /**
     * Read only by the GameInfo factory.
     */
    private Provider<String> sdkVersionProvider;
    /**
     * Not scoped; SdkCore and AppInboxViewModel are its readers.
     */
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.InboxBadgeUseCase> inboxBadgeUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.social.WebViewLoginProvider> webViewLoginProvider;
    /**
     * The hub of this graph: trackers, use cases, view models, the socket client, account info and
     * the app id and version are all built from it.
     */
    private Provider<GameInfo> gameInfoProvider;
    /**
     * Kept once. SdkCore receives it directly, and PlatformInteractor receives it through the use
     * case component.
     */
    private Provider<vng.com.sdk.internal.core.data.models.SessionInfo> sessionInfoProvider;
    private Provider<PhoneLoginProvider> phoneLoginProvider;
    private Provider<AccountInfo> accountInfoProvider;
    /**
     * SdkCore takes the main and I/O scopes directly; the I/O scope is made from the main one.
     */
    private Provider<CoroutineScope> mainScopeProvider;
    private Provider<BridgeLoginProvider> bridgeLoginProvider;
    /**
     * Built from the two config stores; only SdkCore holds it.
     */
    private Provider<vng.com.sdk.internal.core.data.models.ConfigInfo> configInfoProvider;
    private Provider<CoroutineScope> ioScopeProvider;
    private Provider<ZaloLoginProvider> zaloLoginProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.GameConfigRepository> gameConfigRepositoryProvider;
    /**
     * Fetched once from IronSourceModule; the IronSource info is built from it.
     */
    private Provider<String> ironSourceAppKeyProvider;
    /**
     * Read only by PlatformInteractor.
     */
    private Provider<vng.com.sdk.internal.core.platform.PlatformServices> platformServicesProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.GameConfigUseCase> gameConfigUseCaseProvider;
    private Provider<IronSourceInfo> ironSourceInfoProvider;
    /**
     * None of the repository providers here is scoped, so each get goes back to a RepositoryModule
     * factory.
     */
    private Provider<vng.com.sdk.internal.core.domain.repositories.AccountRepository> accountRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.LoginRepository> loginRepositoryProvider;
    private Provider<AccountUseCase> accountUseCaseProvider;
    private Provider<LoginUseCase> loginUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.LogRepository> logRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.AuthRepository> authRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.LogUseCase> logUseCaseProvider;
    private Provider<AuthUseCase> authUseCaseProvider;
    private Provider<UserProfileRepository> userProfileRepositoryProvider;
    private Provider<NotificationSettingUseCase> notificationSettingUseCaseProvider;
    private Provider<UserProfileUseCase> userProfileUseCaseProvider;
    /**
     * One client per component. It is shared by RequestInteractor, the auth, tracking and log
     * executors, and the LoginMain, RecoveryGuest and VgSdkWebView view models.
     */
    private Provider<NetworkClient> networkClientProvider;
    private Provider<SdkStatusRepository> sdkStatusRepositoryProvider;
    private Provider<TermsRepository> termsRepositoryProvider;
    private Provider<SdkStatusUseCase> sdkStatusUseCaseProvider;
    private Provider<TermsUseCase> termsUseCaseProvider;
    private Provider<InitializeUseCase> initializeUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.ProtectGuestRepository> protectGuestRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.DeviceRepository> deviceRepositoryProvider;
    private Provider<ProtectGuestUseCase> protectGuestUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.DeviceTrackingUseCase> deviceTrackingUseCaseProvider;
    private Provider<ZingLoginUseCase> zingLoginUseCaseProvider;
    /**
     * The handler from ExceptionModule, kept once. CrashHandler wraps it together with
     * StartupHelper.
     */
    private Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.EmailForgotPasswordRepository> emailForgotPasswordRepositoryProvider;
    /**
     * Only SdkCore holds it, through a Lazy.
     */
    private Provider<vng.com.sdk.internal.core.exceptions.CrashHandler> crashHandlerProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.EmailForgotPasswordUseCase> emailForgotPasswordUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.analytic.SystemTracker> systemTrackerProvider;
    private Provider<UpdateUserRepository> updateUserRepositoryProvider;
    /**
     * Typed as Object; EventClientTracker wraps it unchanged.
     */
    private Provider<Object> eventClientProvider;
    private Provider<UpdateUserUseCase> updateUserUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.analytic.EventClientTracker> eventClientTrackerProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.StartupRepository> startupRepositoryProvider;
    /**
     * Typed as Object; AttributionTracker wraps it unchanged.
     */
    private Provider<Object> attributionClientProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.StartupUseCase> startupUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.analytic.AttributionTracker> attributionTrackerProvider;
    private Provider<ConfigSyncRepository> configSyncRepositoryProvider;
    private Provider<PlatformTracker> platformTrackerProvider;
    private Provider<ConfigSyncUseCase> configSyncUseCaseProvider;
    private Provider<TrackingLogRepository> trackingLogRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.GameInfoUseCase> gameInfoUseCaseProvider;
    private Provider<TrackingLogUseCase> trackingLogUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.IronSourceUseCase> ironSourceUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.analytic.ServerTracker> serverTrackerProvider;
    private Provider<DeviceInfoUseCase> deviceInfoUseCaseProvider;
    private Provider<Context> contextInstanceProvider;
    private Provider<vng.com.sdk.internal.core.analytic.DeviceTracker> deviceTrackerProvider;
    private Provider<RecoveryGuestRepository> recoveryGuestRepositoryProvider;
    private Provider<Context> contextProvider;
    /**
     * Typed as Object. MessagingTracker wraps it, and SdkCore holds it through a Lazy.
     */
    private Provider<Object> messagingClientProvider;
    private Provider<RecoveryGuestUseCase> recoveryGuestUseCaseProvider;
    private Provider<String> preferencesNameProvider;
    private Provider<vng.com.sdk.internal.core.analytic.MessagingTracker> messagingTrackerProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.GuestForgotPasswordRepository> guestForgotPasswordRepositoryProvider;
    /**
     * A Boolean from AppModule that the shared preferences, PreferencesHelper and MigrationRunner
     * all read.
     */
    private Provider<Boolean> debugModeProvider;
    private Provider<vng.com.sdk.internal.core.analytic.GameTracker> gameTrackerProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.GuestForgotPasswordUseCase> guestForgotPasswordUseCaseProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<vng.com.sdk.internal.core.analytic.LogTracker> logTrackerProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.SecureAccountRepository> secureAccountRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.helper.PreferencesHelper> preferencesHelperProvider;
    /**
     * Only SdkCore reads it, through a Lazy.
     */
    private Provider<vng.com.sdk.internal.core.analytic.AnalyticsManager> analyticsManagerProvider;
    private Provider<SecureAccountUseCase> secureAccountUseCaseProvider;
    /**
     * Unscoped; read only by the KeyStoreHelper singleton.
     */
    private Provider<String> keyAliasProvider;
    private Provider<vng.com.sdk.internal.core.payment.models.PaymentSettings> paymentSettingsProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.VerificationRepository> verificationRepositoryProvider;
    /**
     * Works like the key alias: unscoped, and read once by KeyStoreHelper.
     */
    private Provider<String> cipherNameProvider;
    private Provider<vng.com.sdk.internal.core.payment.interfaces.PaymentGateway> paymentGatewayProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.VerificationUseCase> verificationUseCaseProvider;
    /**
     * KeyStoreHelper and CryptoHelper sit underneath every config store.
     */
    private Provider<vng.com.sdk.internal.core.helper.security.KeyStoreHelper> keyStoreHelperProvider;
    private Provider<vng.com.sdk.internal.core.payment.PaymentVerifier> paymentVerifierProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.ConfirmationRepository> confirmationRepositoryProvider;
    /**
     * One instance, shared by all five config stores.
     */
    private Provider<vng.com.sdk.internal.core.helper.security.CryptoHelper> cryptoHelperProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.PurchaseRepository> purchaseRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.ConfirmationUseCase> confirmationUseCaseProvider;
    /**
     * The five ConfigStore fields (user, game, Zalo, tracking, payment) are singletons built the
     * same way, so every reader of a given store holds the same object.
     */
    private Provider<ConfigStore<UserConfig>> userConfigStoreProvider;
    private Provider<PurchaseUseCase> purchaseUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.AppInboxRepository> appInboxRepositoryProvider;
    private Provider<ConfigStore<GameConfig>> gameConfigStoreProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.PurchaseHistoryUseCase> purchaseHistoryUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.AppInboxUseCase> appInboxUseCaseProvider;
    private Provider<ConfigStore<ZaloConfig>> zaloConfigStoreProvider;
    private Provider<PurchaseVerifyUseCase> purchaseVerifyUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.InboxPageRepository> inboxPageRepositoryProvider;
    private Provider<ConfigStore<TrackingConfig>> trackingConfigStoreProvider;
    private Provider<vng.com.sdk.internal.core.payment.PaymentProcessor> paymentProcessorProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.InboxPageUseCase> inboxPageUseCaseProvider;
    private Provider<ConfigStore<PaymentConfig>> paymentConfigStoreProvider;
    /**
     * Not wrapped in DoubleCheck; its assignment below explains what that means for its readers.
     */
    private Provider<vng.com.sdk.internal.core.payment.PaymentManager> paymentManagerProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.InboxReadRepository> inboxReadRepositoryProvider;
    private Provider<String> databaseNameProvider;
    private Provider<vng.com.sdk.internal.core.social.SocialManager> socialManagerProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.InboxReadUseCase> inboxReadUseCaseProvider;
    /**
     * One database, shared by migrations and the log, device tracking and tracking log use cases.
     */
    private Provider<SDKLogDatabase> logDatabaseProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.SessionRepository> sessionRepositoryProvider;
    private Provider<String> appIdProvider;
    /**
     * Unscoped; only the MigrationManager factory receives it.
     */
    private Provider<vng.com.sdk.internal.core.migration.MigrationRunner> migrationRunnerProvider;
    private Provider<SessionUseCase> sessionUseCaseProvider;
    private Provider<String> appVersionProvider;
    private Provider<vng.com.sdk.internal.core.migration.MigrationManager> migrationManagerProvider;
    private Provider<SessionStateUseCase> sessionStateUseCaseProvider;
    /**
     * Also underlies SocialComponent's default social provider.
     */
    private Provider<vng.com.sdk.internal.core.social.PrimaryLoginProvider> primaryLoginProvider;
    private Provider<PermissionUseCase> permissionUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.UserSessionManager> userSessionManagerProvider;
    private Provider<vng.com.sdk.internal.core.social.AccountLoginProvider> accountLoginProvider;
    /**
     * Kept once and shared by SdkCore, the initialize use case, CrashHandler and
     * LoginMainViewModel.
     */
    private Provider<vng.com.sdk.internal.core.helper.StartupHelper> startupHelperProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.InAppMessageRepository> inAppMessageRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.social.BrowserLoginProvider> browserLoginProvider;
    /**
     * One environment object for the whole component.
     */
    private Provider<vng.com.sdk.internal.core.data.models.SdkEnvironment> sdkEnvironmentProvider;
    private Provider<vng.com.sdk.internal.core.domain.repositories.NotificationRepository> notificationRepositoryProvider;
    private Provider<vng.com.sdk.internal.core.social.NativeLoginProvider> nativeLoginProvider;
    /**
     * Built from the raw context instance rather than from contextProvider.
     */
    private Provider<vng.com.sdk.internal.core.platform.PlatformInfo> platformInfoProvider;
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.InAppNotificationUseCase> inAppNotificationUseCaseProvider;
    private Provider<vng.com.sdk.internal.core.social.TokenLoginProvider> tokenLoginProvider;
    /**
     * Kept for the helper methods and the StartupHelper injection, which call UseCaseModule and
     * RepositoryModule directly after construction.
     */
    private final RepositoryModule repositoryModule;
    private final UseCaseModule useCaseModule;
    /**
     * Kept because the cache and executor helpers and every remote repository injection call
     * NetworkModule's static provide methods with it.
     */
    private final vng.com.sdk.internal.core.di.modules.NetworkModule networkModule;

    /**
     * Private: Builder.build is the only caller, and it passes a new instance of each of the
     * thirteen modules.
     */
    private DaggerSdkComponent(vng.com.sdk.internal.core.di.modules.AppModule appModule, GameModule gameModule,
            vng.com.sdk.internal.core.di.modules.PaymentModule paymentModule,
            vng.com.sdk.internal.core.di.modules.ExceptionModule exceptionModule,
            vng.com.sdk.internal.core.di.modules.NetworkModule networkModule, UseCaseModule useCaseModule,
            RepositoryModule repositoryModule, CoreModule coreModule, PlatformModule platformModule,
            IronSourceModule ironSourceModule, EnvironmentModule environmentModule,
            vng.com.sdk.internal.core.di.modules.StorageModule storageModule, SecurityModule securityModule,
            Context context) {
        // Only these three modules are stored. Everything else a module contributes is captured by
        // the factories created in initialize and initialize2.
        this.repositoryModule = repositoryModule;
        this.useCaseModule = useCaseModule;
        this.networkModule = networkModule;
        // initialize must run first. initialize2 passes on fields that initialize assigns, such as
        // gameInfoProvider, the config stores and configSyncRepositoryProvider. A factory created
        // while one of them is still unassigned would be handed null.
        initialize(appModule, gameModule, paymentModule, exceptionModule, networkModule, useCaseModule,
                repositoryModule, coreModule, platformModule, ironSourceModule, environmentModule, storageModule,
                securityModule, context);
        // Once both halves have run, every provider field is assigned, and none is reassigned
        // afterwards.
        initialize2(appModule, gameModule, paymentModule, exceptionModule, networkModule, useCaseModule,
                repositoryModule, coreModule, platformModule, ironSourceModule, environmentModule, storageModule,
                securityModule, context);
    }

    /**
     * Assigns the first share of providers. Each field is set before any later line passes it to a
     * factory, and no get() is called, so nothing is built yet.
     */
    private void initialize(vng.com.sdk.internal.core.di.modules.AppModule appModule, GameModule gameModule,
            vng.com.sdk.internal.core.di.modules.PaymentModule paymentModule,
            vng.com.sdk.internal.core.di.modules.ExceptionModule exceptionModule,
            vng.com.sdk.internal.core.di.modules.NetworkModule networkModule, UseCaseModule useCaseModule,
            RepositoryModule repositoryModule, CoreModule coreModule, PlatformModule platformModule,
            IronSourceModule ironSourceModule, EnvironmentModule environmentModule,
            vng.com.sdk.internal.core.di.modules.StorageModule storageModule, SecurityModule securityModule,
            Context context) {
        // The raw context from the builder. Platform info, the IronSource and device info use
        // cases and PlatformServices read this instance; every other context reader goes through
        // contextProvider.
        contextInstanceProvider = InstanceFactory.create(context);
        // AppModule's context is computed once. Preferences, the security helpers, config stores,
        // the log database, GameInfo, the trackers and the socket client all receive this one.
        contextProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.AppModule_ProvideContextFactory.create(appModule, contextInstanceProvider));
        // The preferences name is fixed on the first get and read by the shared preferences,
        // PreferencesHelper and KeyStoreHelper.
        preferencesNameProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.AppModule_ProvidePreferencesNameFactory.create(appModule));
        // The debug flag is fixed on the first get and read by the shared preferences,
        // PreferencesHelper and MigrationRunner.
        debugModeProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.AppModule_ProvideDebugModeFactory.create(appModule));
        // Depends on the context, the name and the debug flag, so all three providers are assigned
        // above it.
        sharedPreferencesProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.AppModule_ProvideSharedPreferencesFactory.create(appModule,
                        contextProvider, preferencesNameProvider, debugModeProvider));
        // Gets the shared preferences plus the three values they were built from. The device
        // tracking and tracking log use cases, MigrationRunner, SdkCore and PermissionFragment
        // read it.
        preferencesHelperProvider = DoubleCheck.provider(vng.com.sdk.internal.core.helper.PreferencesHelper_Factory.create(
                contextProvider, preferencesNameProvider, sharedPreferencesProvider, debugModeProvider));
        // Each get asks SecurityModule again. The KeyStoreHelper singleton is the only reader, so
        // the alias and cipher name are each read once.
        keyAliasProvider = SecurityModule_ProvideKeyAliasFactory.create(securityModule);
        cipherNameProvider = SecurityModule_ProvideCipherNameFactory.create(securityModule);
        // Joins the context, key alias, cipher name and preferences name. CryptoHelper is built on
        // it, and no other provider reads it.
        keyStoreHelperProvider = DoubleCheck.provider(SecurityModule_ProvideKeyStoreHelperFactory.create(securityModule,
                contextProvider, keyAliasProvider, cipherNameProvider, preferencesNameProvider));
        // One CryptoHelper serves all five config stores, so the first get of any store also
        // builds KeyStoreHelper.
        cryptoHelperProvider = DoubleCheck.provider(
                SecurityModule_ProvideCryptoHelperFactory.create(securityModule, keyStoreHelperProvider));
        // The user store has the widest readership here. Its readers include account info, config
        // info, the initialize and IronSource use cases, the ten shared login providers and
        // SessionLoginProvider. Several interactors and view models, the socket session, crash
        // reporting and the migration classes read it too.
        userConfigStoreProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvideUserConfigStoreFactory.create(storageModule,
                        contextProvider, cryptoHelperProvider));
        // The game config store is read by GameInfo and LocaleManager, so building GameInfo always
        // builds this store first.
        gameConfigStoreProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvideGameConfigStoreFactory.create(storageModule,
                        contextProvider, cryptoHelperProvider));
        // The Zalo store is read only by ZaloLoginProvider, MigrationRunner and BaseMigration.
        zaloConfigStoreProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvideZaloConfigStoreFactory.create(storageModule,
                        contextProvider, cryptoHelperProvider));
        // The tracking store is read by the device tracking use case, ServerTracker, SdkCore,
        // MigrationRunner and BaseMigration.
        trackingConfigStoreProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvideTrackingConfigStoreFactory.create(storageModule,
                        contextProvider, cryptoHelperProvider));
        // The payment store is read only by PaymentSettings, MigrationRunner and BaseMigration.
        paymentConfigStoreProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvidePaymentConfigStoreFactory.create(storageModule,
                        contextProvider, cryptoHelperProvider));
        // Fixed on its first get; the log database opens under it.
        databaseNameProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvideDatabaseNameFactory.create(storageModule));
        // One database for the component. MigrationRunner, BaseMigration and the log, device
        // tracking and tracking log use cases all get it.
        logDatabaseProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.StorageModule_ProvideLogDatabaseFactory.create(storageModule,
                        contextProvider, databaseNameProvider));
        // Not scoped. It takes nine providers: PreferencesHelper, the context, the debug flag, all
        // five config stores and the log database. Only the MigrationManager factory receives it,
        // so how often a runner is made is up to that factory and MigrationManager.
        migrationRunnerProvider = vng.com.sdk.internal.core.migration.MigrationRunner_Factory.create(preferencesHelperProvider,
                contextProvider, debugModeProvider, userConfigStoreProvider, gameConfigStoreProvider,
                zaloConfigStoreProvider, trackingConfigStoreProvider, paymentConfigStoreProvider, logDatabaseProvider);
        // Kept once; StartupHelper and SdkCore share it.
        migrationManagerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.migration.MigrationManager_Factory.create(migrationRunnerProvider));
        // Not scoped: the component keeps no permission use case. StartupHelper's factory and each
        // PermissionViewModel factory receive this provider.
        permissionUseCaseProvider = UseCaseModule_ProvidePermissionUseCaseFactory.create(useCaseModule);
        // Joins the context, the migration manager and the permission use case, and is kept once
        // for every reader.
        startupHelperProvider = DoubleCheck.provider(vng.com.sdk.internal.core.helper.StartupHelper_Factory.create(
                contextProvider, migrationManagerProvider, permissionUseCaseProvider));
        // One environment object for the whole component. Every interactor, MainActivity, platform
        // info, PlatformServices, the login providers and the LoginMain, ZingLogin and EmailLogin
        // view models read it.
        sdkEnvironmentProvider = DoubleCheck.provider(EnvironmentModule_ProvideSdkEnvironmentFactory.create(environmentModule));
        // Built from the raw context instance and the environment. LocaleManager, the game config
        // use case, PlatformTracker and the login providers read it.
        platformInfoProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.PlatformModule_ProvidePlatformInfoFactory.create(platformModule,
                        contextInstanceProvider, sdkEnvironmentProvider));
        // Must sit after platform info and before GameInfo: LocaleManager takes the platform info
        // provider, and GameInfo takes LocaleManager's provider.
        localeManagerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.helper.locale.LocaleManager_Factory.create(
                gameConfigStoreProvider, platformInfoProvider));
        // The SDK version is fetched once and read only by GameInfo.
        sdkVersionProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.GameModule_ProvideSdkVersionFactory.create(gameModule));
        // GameInfo's first get builds whatever of its chain does not exist yet. That chain is the
        // SDK context, KeyStoreHelper, CryptoHelper, the game config store, the environment,
        // platform info, LocaleManager and the SDK version. Example: the crash reporting
        // component's first app id read triggers this whole chain.
        gameInfoProvider = DoubleCheck.provider(vng.com.sdk.internal.core.di.modules.GameModule_ProvideGameInfoFactory.create(
                gameModule, contextProvider, gameConfigStoreProvider, localeManagerProvider, sdkVersionProvider));
        // Built from GameInfo and the user store; only SdkCore reads it.
        accountInfoProvider = DoubleCheck.provider(vng.com.sdk.internal.core.data.models.AccountInfo_Factory.create(
                gameInfoProvider, userConfigStoreProvider));
        // Built from the game and user stores; only SdkCore reads it.
        configInfoProvider = DoubleCheck.provider(vng.com.sdk.internal.core.data.models.ConfigInfo_Factory.create(
                gameConfigStoreProvider, userConfigStoreProvider));
        // Repository providers made by RepositoryModule factories are never scoped here, so each
        // get goes back to the factory. A use case over a repository is kept once only where
        // DoubleCheck wraps it, as on the next line.
        gameConfigRepositoryProvider = RepositoryModule_ProvideGameConfigRepositoryFactory.create(repositoryModule);
        // Takes the repository, the game store, GameInfo and platform info. SdkCore and
        // LoginMainViewModel share the one instance.
        gameConfigUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGameConfigUseCaseFactory.create(useCaseModule,
                gameConfigRepositoryProvider, gameConfigStoreProvider, gameInfoProvider, platformInfoProvider));
        accountRepositoryProvider = RepositoryModule_ProvideAccountRepositoryFactory.create(repositoryModule);
        // Kept once; SdkCore and LoginMainViewModel share it.
        accountUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideAccountUseCaseFactory.create(useCaseModule, accountRepositoryProvider));
        logRepositoryProvider = RepositoryModule_ProvideLogRepositoryFactory.create(repositoryModule);
        // Kept once over the log repository and the log database; LogTracker and SdkCore share it.
        logUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideLogUseCaseFactory.create(useCaseModule, logRepositoryProvider, logDatabaseProvider));
        userProfileRepositoryProvider = RepositoryModule_ProvideUserProfileRepositoryFactory.create(repositoryModule);
        // Not scoped. Each initialize use case built from its factory is handed this provider
        // rather than a shared instance.
        userProfileUseCaseProvider = UseCaseModule_ProvideUserProfileUseCaseFactory.create(useCaseModule,
                userProfileRepositoryProvider);
        sdkStatusRepositoryProvider = RepositoryModule_ProvideSdkStatusRepositoryFactory.create(repositoryModule);
        // Not scoped; read by the initialize use case factory and by MainViewModel's factory.
        sdkStatusUseCaseProvider = UseCaseModule_ProvideSdkStatusUseCaseFactory.create(useCaseModule,
                sdkStatusRepositoryProvider);
        // Not scoped, over six providers: GameInfo, the user store, the user profile and SDK
        // status use cases, StartupHelper and the game store. The component keeps no instance.
        // SdkCore's Lazy keeps the first one it gets, and the LoginMain, ZingLogin and EmailLogin
        // view model factories ask the provider themselves.
        initializeUseCaseProvider = UseCaseModule_ProvideInitializeUseCaseFactory.create(useCaseModule, gameInfoProvider,
                userConfigStoreProvider, userProfileUseCaseProvider, sdkStatusUseCaseProvider, startupHelperProvider,
                gameConfigStoreProvider);
        deviceRepositoryProvider = RepositoryModule_ProvideDeviceRepositoryFactory.create(repositoryModule);
        // Not scoped. It joins PreferencesHelper, the device repository, the log database and the
        // tracking store, and SdkCore and LoginMainViewModel each reach it through this provider.
        deviceTrackingUseCaseProvider = UseCaseModule_ProvideDeviceTrackingUseCaseFactory.create(useCaseModule,
                preferencesHelperProvider, deviceRepositoryProvider, logDatabaseProvider, trackingConfigStoreProvider);
        // ExceptionModule is asked for the handler once.
        uncaughtExceptionHandlerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.ExceptionModule_ProvideUncaughtExceptionHandlerFactory.create(
                        exceptionModule));
        // Combines that handler with StartupHelper; only SdkCore holds it, through a Lazy.
        crashHandlerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.exceptions.CrashHandler_Factory.create(
                uncaughtExceptionHandlerProvider, startupHelperProvider));
        // SystemTracker, like DeviceTracker, needs only the SDK context and GameInfo.
        systemTrackerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.analytic.SystemTracker_Factory.create(contextProvider, gameInfoProvider));
        // The event, attribution and messaging clients are each typed Object, come from
        // EnvironmentModule over the SDK context, and are kept once. Each is wrapped by a tracker
        // of its own.
        eventClientProvider = DoubleCheck.provider(
                EnvironmentModule_ProvideEventClientFactory.create(environmentModule, contextProvider));
        eventClientTrackerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.analytic.EventClientTracker_Factory.create(eventClientProvider, gameInfoProvider));
        attributionClientProvider = DoubleCheck.provider(
                EnvironmentModule_ProvideAttributionClientFactory.create(environmentModule, contextProvider));
        attributionTrackerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.analytic.AttributionTracker_Factory.create(
                attributionClientProvider, gameInfoProvider));
        // Pairs platform info with GameInfo.
        platformTrackerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.analytic.PlatformTracker_Factory.create(platformInfoProvider, gameInfoProvider));
        trackingLogRepositoryProvider = RepositoryModule_ProvideTrackingLogRepositoryFactory.create(repositoryModule);
        // Kept once over GameInfo, its repository, the log database and PreferencesHelper;
        // ServerTracker is its only reader.
        trackingLogUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideTrackingLogUseCaseFactory.create(useCaseModule,
                gameInfoProvider, trackingLogRepositoryProvider, logDatabaseProvider, preferencesHelperProvider));
        // Reads the tracking log use case and the tracking store.
        serverTrackerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.analytic.ServerTracker_Factory.create(
                gameInfoProvider, trackingLogUseCaseProvider, trackingConfigStoreProvider));
        deviceTrackerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.analytic.DeviceTracker_Factory.create(contextProvider, gameInfoProvider));
        messagingClientProvider = DoubleCheck.provider(
                EnvironmentModule_ProvideMessagingClientFactory.create(environmentModule, contextProvider));
        messagingTrackerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.analytic.MessagingTracker_Factory.create(
                messagingClientProvider, gameInfoProvider));
        // Needs only GameInfo.
        gameTrackerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.analytic.GameTracker_Factory.create(gameInfoProvider));
        // Shares the log use case singleton with SdkCore.
        logTrackerProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.analytic.LogTracker_Factory.create(gameInfoProvider, logUseCaseProvider));
        // Takes the nine tracker providers and GameInfo as providers, not values, so when the
        // trackers themselves are built is up to AnalyticsManager's factory. Every tracker is
        // scoped, so whatever gets built is the component's one instance of each.
        analyticsManagerProvider = DoubleCheck.provider(vng.com.sdk.internal.core.analytic.AnalyticsManager_Factory.create(
                systemTrackerProvider, eventClientTrackerProvider, attributionTrackerProvider, platformTrackerProvider,
                serverTrackerProvider, deviceTrackerProvider, messagingTrackerProvider, gameTrackerProvider,
                logTrackerProvider, gameInfoProvider));
        // One settings object over the payment store; the gateway, verifier, processor and
        // PaymentManager all receive it.
        paymentSettingsProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.payment.models.PaymentSettings_Factory.create(paymentConfigStoreProvider));
        // The gateway and verifier are each kept once and built only from the settings.
        paymentGatewayProvider = DoubleCheck.provider(
                PaymentModule_ProvidePaymentGatewayFactory.create(paymentModule, paymentSettingsProvider));
        paymentVerifierProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.PaymentModule_ProvidePaymentVerifierFactory.create(paymentModule,
                        paymentSettingsProvider));
        // Unscoped. This one repository provider feeds three unscoped use cases, and each of them
        // is handed the provider, not a shared repository.
        purchaseRepositoryProvider = RepositoryModule_ProvidePurchaseRepositoryFactory.create(repositoryModule);
        purchaseUseCaseProvider = UseCaseModule_ProvidePurchaseUseCaseFactory.create(useCaseModule, purchaseRepositoryProvider);
        purchaseHistoryUseCaseProvider = UseCaseModule_ProvidePurchaseHistoryUseCaseFactory.create(useCaseModule,
                purchaseRepositoryProvider);
        purchaseVerifyUseCaseProvider = UseCaseModule_ProvidePurchaseVerifyUseCaseFactory.create(useCaseModule,
                purchaseRepositoryProvider);
        // Not scoped: the component keeps no PaymentProcessor, and every PaymentManager its
        // factory builds is handed this provider.
        paymentProcessorProvider = vng.com.sdk.internal.core.payment.PaymentProcessorImpl_Factory.create(
                paymentSettingsProvider, purchaseUseCaseProvider, purchaseHistoryUseCaseProvider,
                purchaseVerifyUseCaseProvider, gameInfoProvider);
        // Not wrapped in DoubleCheck, so the component keeps no PaymentManager and each get goes
        // back to PaymentManagerImpl_Factory. The gateway, verifier, settings, GameInfo and game
        // store it is handed are shared. SdkCore's Lazy keeps the first manager it gets, and each
        // PaymentViewModel factory asks this provider itself.
        paymentManagerProvider = vng.com.sdk.internal.core.payment.PaymentManagerImpl_Factory.create(paymentGatewayProvider,
                paymentVerifierProvider, paymentProcessorProvider, gameInfoProvider, paymentSettingsProvider,
                gameConfigStoreProvider);
        // Kept once, from CoreModule with no inputs; SdkCore, LoginMainViewModel and
        // SocialViewModel read it.
        socialManagerProvider = DoubleCheck.provider(CoreModule_ProvideSocialManagerFactory.create(coreModule));
        // The session repository provider feeds both the session and the session state use cases,
        // and neither of them is scoped.
        sessionRepositoryProvider = RepositoryModule_ProvideSessionRepositoryFactory.create(repositoryModule);
        sessionUseCaseProvider = UseCaseModule_ProvideSessionUseCaseFactory.create(useCaseModule, sessionRepositoryProvider);
        sessionStateUseCaseProvider = UseCaseModule_ProvideSessionStateUseCaseFactory.create(useCaseModule,
                sessionRepositoryProvider);
        // Not scoped. SdkCore is its only reader and keeps whichever instance its Lazy gets first.
        userSessionManagerProvider = vng.com.sdk.internal.core.UserSessionManager_Factory.create(sessionUseCaseProvider,
                sessionStateUseCaseProvider, gameInfoProvider);
        // The notification repository provider is read by both the in-app notification and the
        // notification setting use cases.
        inAppMessageRepositoryProvider = RepositoryModule_ProvideInAppMessageRepositoryFactory.create(repositoryModule);
        notificationRepositoryProvider = RepositoryModule_ProvideNotificationRepositoryFactory.create(repositoryModule);
        // Not scoped; SdkCore holds it through a Lazy. NotificationInteractor uses the
        // inAppNotificationUseCase helper instead of this provider.
        inAppNotificationUseCaseProvider = UseCaseModule_ProvideInAppNotificationUseCaseFactory.create(useCaseModule,
                inAppMessageRepositoryProvider, notificationRepositoryProvider);
        inboxBadgeRepositoryProvider = RepositoryModule_ProvideInboxBadgeRepositoryFactory.create(repositoryModule);
        // Not scoped; SdkCore and AppInboxViewModel each reach it through this provider.
        inboxBadgeUseCaseProvider = UseCaseModule_ProvideInboxBadgeUseCaseFactory.create(useCaseModule,
                inboxBadgeRepositoryProvider);
        // Kept once, from GameModule with no inputs.
        sessionInfoProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.GameModule_ProvideSessionInfoFactory.create(gameModule));
        // provideMainScope takes nothing. The I/O scope on the next line is made from the main
        // scope provider, so the main scope always exists first.
        mainScopeProvider = DoubleCheck.provider(CoreModule_ProvideMainScopeFactory.create(coreModule));
        ioScopeProvider = DoubleCheck.provider(CoreModule_ProvideIoScopeFactory.create(coreModule, mainScopeProvider));
        // The app key feeds the IronSource info, which SdkCore and the IronSource use case share.
        ironSourceAppKeyProvider = DoubleCheck.provider(
                vng.com.sdk.internal.core.di.modules.IronSourceModule_ProvideAppKeyFactory.create(ironSourceModule));
        ironSourceInfoProvider = DoubleCheck.provider(
                IronSourceModule_ProvideIronSourceInfoFactory.create(ironSourceModule, ironSourceAppKeyProvider));
        // The login and auth use cases are not scoped. The auth use case provider feeds five view
        // models: LoginMain, ZingLogin, EmailLogin, EmailRegister and GuestLogin.
        loginRepositoryProvider = RepositoryModule_ProvideLoginRepositoryFactory.create(repositoryModule);
        loginUseCaseProvider = UseCaseModule_ProvideLoginUseCaseFactory.create(useCaseModule, loginRepositoryProvider);
        authRepositoryProvider = RepositoryModule_ProvideAuthRepositoryFactory.create(repositoryModule);
        authUseCaseProvider = UseCaseModule_ProvideAuthUseCaseFactory.create(useCaseModule, authRepositoryProvider);
        // Read only by LoginMainViewModel.
        notificationSettingUseCaseProvider = UseCaseModule_ProvideNotificationSettingUseCaseFactory.create(useCaseModule,
                notificationRepositoryProvider);
        // NetworkClient_Factory takes no inputs, and the result is kept once.
        networkClientProvider = DoubleCheck.provider(vng.com.sdk.internal.core.data.models.NetworkClient_Factory.create());
        termsRepositoryProvider = RepositoryModule_ProvideTermsRepositoryFactory.create(repositoryModule);
        // The terms use case is read only by LoginMainViewModel.
        termsUseCaseProvider = UseCaseModule_ProvideTermsUseCaseFactory.create(useCaseModule, termsRepositoryProvider);
        protectGuestRepositoryProvider = RepositoryModule_ProvideProtectGuestRepositoryFactory.create(repositoryModule);
        // The protect guest use case is read only by ProtectGuestViewModel.
        protectGuestUseCaseProvider = UseCaseModule_ProvideProtectGuestUseCaseFactory.create(useCaseModule,
                protectGuestRepositoryProvider);
        // Kept once, with no repository and no inputs beyond the module; ZingLoginViewModel is its
        // reader.
        zingLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideZingLoginUseCaseFactory.create(useCaseModule));
        emailForgotPasswordRepositoryProvider = RepositoryModule_ProvideEmailForgotPasswordRepositoryFactory.create(
                repositoryModule);
        // Read only by EmailForgotPasswordViewModel.
        emailForgotPasswordUseCaseProvider = UseCaseModule_ProvideEmailForgotPasswordUseCaseFactory.create(useCaseModule,
                emailForgotPasswordRepositoryProvider);
        updateUserRepositoryProvider = RepositoryModule_ProvideUpdateUserRepositoryFactory.create(repositoryModule);
        // Read only by UpdateUserViewModel.
        updateUserUseCaseProvider = UseCaseModule_ProvideUpdateUserUseCaseFactory.create(useCaseModule,
                updateUserRepositoryProvider);
        startupRepositoryProvider = RepositoryModule_ProvideStartupRepositoryFactory.create(repositoryModule);
        // The startup use case is read only by EmptyViewModel.
        startupUseCaseProvider = UseCaseModule_ProvideStartupUseCaseFactory.create(useCaseModule, startupRepositoryProvider);
        // Assigned last here because initialize2 starts with the use case built on it.
        configSyncRepositoryProvider = RepositoryModule_ProvideConfigSyncRepositoryFactory.create(repositoryModule);
    }

    /**
     * Assigns the remaining providers. It reads fields set by initialize, so the constructor calls
     * it second.
     */
    private void initialize2(vng.com.sdk.internal.core.di.modules.AppModule appModule, GameModule gameModule,
            vng.com.sdk.internal.core.di.modules.PaymentModule paymentModule,
            vng.com.sdk.internal.core.di.modules.ExceptionModule exceptionModule,
            vng.com.sdk.internal.core.di.modules.NetworkModule networkModule, UseCaseModule useCaseModule,
            RepositoryModule repositoryModule, CoreModule coreModule, PlatformModule platformModule,
            IronSourceModule ironSourceModule, EnvironmentModule environmentModule,
            vng.com.sdk.internal.core.di.modules.StorageModule storageModule, SecurityModule securityModule,
            Context context) {
        // The config sync and GameInfo use cases are unscoped and read only by EmptyViewModel.
        configSyncUseCaseProvider = UseCaseModule_ProvideConfigSyncUseCaseFactory.create(useCaseModule,
                configSyncRepositoryProvider);
        gameInfoUseCaseProvider = UseCaseModule_ProvideGameInfoUseCaseFactory.create(useCaseModule, gameInfoProvider);
        // Kept once, built from the raw context, GameInfo, the IronSource info and the user store;
        // EmptyViewModel is its only reader.
        ironSourceUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIronSourceUseCaseFactory.create(useCaseModule,
                contextInstanceProvider, gameInfoProvider, ironSourceInfoProvider, userConfigStoreProvider));
        // Kept once over the raw context; EmptyViewModel is its only reader.
        deviceInfoUseCaseProvider = DoubleCheck.provider(
                UseCaseModule_ProvideDeviceInfoUseCaseFactory.create(useCaseModule, contextInstanceProvider));
        recoveryGuestRepositoryProvider = RepositoryModule_ProvideRecoveryGuestRepositoryFactory.create(repositoryModule);
        // Read only by RecoveryGuestViewModel.
        recoveryGuestUseCaseProvider = UseCaseModule_ProvideRecoveryGuestUseCaseFactory.create(useCaseModule,
                recoveryGuestRepositoryProvider);
        guestForgotPasswordRepositoryProvider = RepositoryModule_ProvideGuestForgotPasswordRepositoryFactory.create(
                repositoryModule);
        // Read only by GuestForgotPasswordViewModel.
        guestForgotPasswordUseCaseProvider = UseCaseModule_ProvideGuestForgotPasswordUseCaseFactory.create(useCaseModule,
                guestForgotPasswordRepositoryProvider);
        secureAccountRepositoryProvider = RepositoryModule_ProvideSecureAccountRepositoryFactory.create(repositoryModule);
        // Read by both SecureAccountViewModel and SecureAccountOtpViewModel, each through its own
        // factory.
        secureAccountUseCaseProvider = UseCaseModule_ProvideSecureAccountUseCaseFactory.create(useCaseModule,
                secureAccountRepositoryProvider);
        verificationRepositoryProvider = RepositoryModule_ProvideVerificationRepositoryFactory.create(repositoryModule);
        // The verification and confirmation use cases both go to SecureAccountConfirmViewModel.
        verificationUseCaseProvider = UseCaseModule_ProvideVerificationUseCaseFactory.create(useCaseModule,
                verificationRepositoryProvider);
        confirmationRepositoryProvider = RepositoryModule_ProvideConfirmationRepositoryFactory.create(repositoryModule);
        confirmationUseCaseProvider = UseCaseModule_ProvideConfirmationUseCaseFactory.create(useCaseModule,
                confirmationRepositoryProvider);
        appInboxRepositoryProvider = RepositoryModule_ProvideAppInboxRepositoryFactory.create(repositoryModule);
        // AppInboxViewModel pairs this use case with the inbox badge use case.
        appInboxUseCaseProvider = UseCaseModule_ProvideAppInboxUseCaseFactory.create(useCaseModule,
                appInboxRepositoryProvider);
        inboxPageRepositoryProvider = RepositoryModule_ProvideInboxPageRepositoryFactory.create(repositoryModule);
        // The inbox page and inbox read use cases both go to AppInboxPageViewModel.
        inboxPageUseCaseProvider = UseCaseModule_ProvideInboxPageUseCaseFactory.create(useCaseModule,
                inboxPageRepositoryProvider);
        inboxReadRepositoryProvider = RepositoryModule_ProvideInboxReadRepositoryFactory.create(repositoryModule);
        inboxReadUseCaseProvider = UseCaseModule_ProvideInboxReadUseCaseFactory.create(useCaseModule,
                inboxReadRepositoryProvider);
        // The app id and app version are derived from GameInfo through GameModule and kept once;
        // the crash reporting component reads both.
        appIdProvider = DoubleCheck.provider(GameModule_ProvideAppIdFactory.create(gameModule, gameInfoProvider));
        appVersionProvider = DoubleCheck.provider(GameModule_ProvideAppVersionFactory.create(gameModule, gameInfoProvider));
        // From here to bridgeLoginProvider, nine login providers are built from the same three
        // inputs (environment, platform info, user store), and each is kept once.
        // SocialComponent's map reads these fields, so every social component gets the same login
        // objects.
        primaryLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.PrimaryLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        accountLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.AccountLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        browserLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.BrowserLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        nativeLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.NativeLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        tokenLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.TokenLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        quickLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.QuickLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        webViewLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.WebViewLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        phoneLoginProvider = DoubleCheck.provider(PhoneLoginProvider_Factory.create(sdkEnvironmentProvider,
                platformInfoProvider, userConfigStoreProvider));
        bridgeLoginProvider = DoubleCheck.provider(vng.com.sdk.internal.core.social.BridgeLoginProvider_Factory.create(
                sdkEnvironmentProvider, platformInfoProvider, userConfigStoreProvider));
        // ZaloLoginProvider is the only one that also takes the Zalo config store.
        zaloLoginProvider = DoubleCheck.provider(ZaloLoginProvider_Factory.create(sdkEnvironmentProvider,
                platformInfoProvider, userConfigStoreProvider, zaloConfigStoreProvider));
        // Built from the raw context and the environment; PlatformInteractor is its only reader.
        platformServicesProvider = DoubleCheck.provider(vng.com.sdk.internal.core.platform.PlatformServices_Factory.create(
                contextInstanceProvider, sdkEnvironmentProvider));
    }

    /**
     * The only way to obtain a Builder from outside; context() must be called before build().
     */
    public static SdkComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Bypasses the provider fields and keeps nothing. Each call asks the module methods for the
     * two repositories and for a use case over them. NotificationInteractor injection is its only
     * caller.
     */
    private vng.com.sdk.internal.core.domain.usecases.interfaces.InAppNotificationUseCase inAppNotificationUseCase() {
        return UseCaseModule_ProvideInAppNotificationUseCaseFactory.provideInAppNotificationUseCase(useCaseModule,
                RepositoryModule_ProvideInAppMessageRepositoryFactory.provideInAppMessageRepository(repositoryModule),
                RepositoryModule_ProvideNotificationRepositoryFactory.provideNotificationRepository(repositoryModule));
    }

    /**
     * Keeps nothing: each call asks NetworkModule for a config cache over the game store
     * singleton. CachedConfigRepository injection is the caller.
     */
    private vng.com.sdk.internal.core.domain.local.ConfigCache configCache() {
        return vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideConfigCacheFactory.provideConfigCache(networkModule,
                gameConfigStoreProvider.get());
    }

    /**
     * Follows the same pattern for the settings cache; SettingsRemoteRepository injection is the
     * caller.
     */
    private vng.com.sdk.internal.core.domain.local.SettingsCache settingsCache() {
        return vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideSettingsCacheFactory.provideSettingsCache(
                networkModule, gameConfigStoreProvider.get());
    }

    /**
     * The three executor helpers ask NetworkModule on every call, but all of them wrap the one
     * NetworkClient. The auth, tracking and log remote repositories each receive one executor.
     */
    private vng.com.sdk.internal.core.domain.remote.executors.AuthRequestExecutor authRequestExecutor() {
        return vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideAuthRequestExecutorFactory.provideAuthRequestExecutor(
                networkModule, networkClientProvider.get());
    }

    private vng.com.sdk.internal.core.domain.remote.executors.TrackingRequestExecutor trackingRequestExecutor() {
        return NetworkModule_ProvideTrackingRequestExecutorFactory.provideTrackingRequestExecutor(networkModule,
                networkClientProvider.get());
    }

    private vng.com.sdk.internal.core.domain.remote.executors.LogRequestExecutor logRequestExecutor() {
        return NetworkModule_ProvideLogRequestExecutorFactory.provideLogRequestExecutor(networkModule,
                networkClientProvider.get());
    }

    /**
     * Every accessor returns a new builder. The builders are inner classes, so the components they
     * build read this component's providers.
     */
    @Override
    public WorkerComponent.Builder workerComponent() {
        return new WorkerComponentBuilder();
    }

    @Override
    public UseCaseComponent.Builder useCaseComponent() {
        return new UseCaseComponentBuilder();
    }

    /**
     * The socket builder gives each component its own SocketModule.
     */
    @Override
    public SocketComponent.Builder socketComponent() {
        return new SocketComponentBuilder();
    }

    @Override
    public ActivityComponent.Builder activityComponent() {
        return new ActivityComponentBuilder();
    }

    /**
     * The social builder needs a SocialType before build().
     */
    @Override
    public SocialComponent.Builder socialComponent() {
        return new SocialComponentBuilder();
    }

    /**
     * The crash reporting and migration components hold no state; they only copy singletons into
     * the objects handed to them.
     */
    @Override
    public CrashlyticsComponent.Builder crashlyticsComponent() {
        return new CrashlyticsComponentBuilder();
    }

    @Override
    public MigrationComponent.Builder migrationComponent() {
        return new MigrationComponentBuilder();
    }

    /**
     * Most members go in as Lazy wrappers, and a Lazy over a scoped provider hands back the
     * component's singleton. Six providers are unscoped: initialize, device tracking,
     * PaymentManager, UserSessionManager, in-app notification and inbox badge. For each of these
     * DoubleCheck.lazy makes a new memoizing wrapper, so SdkCore keeps the first object it gets
     * while other readers get theirs from the provider.
     */
    private vng.com.sdk.internal.core.SdkCore injectSdkCore(vng.com.sdk.internal.core.SdkCore sdkCore) {
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectContext(sdkCore, DoubleCheck.lazy(contextProvider));
        // StartupHelper is a singleton, so SdkCore shares it with the initialize use case,
        // CrashHandler and LoginMainViewModel.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectStartupHelper(sdkCore, DoubleCheck.lazy(startupHelperProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectAccountInfo(sdkCore, DoubleCheck.lazy(accountInfoProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectConfigInfo(sdkCore, DoubleCheck.lazy(configInfoProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectPreferencesHelper(sdkCore,
                DoubleCheck.lazy(preferencesHelperProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectGameInfo(sdkCore, DoubleCheck.lazy(gameInfoProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectLocaleManager(sdkCore, DoubleCheck.lazy(localeManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectGameConfigUseCase(sdkCore,
                DoubleCheck.lazy(gameConfigUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectAccountUseCase(sdkCore, DoubleCheck.lazy(accountUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectLogUseCase(sdkCore, DoubleCheck.lazy(logUseCaseProvider));
        // Example: SdkCore's first get of this Lazy asks the unscoped provider for an initialize
        // use case and keeps it, while LoginMainViewModel's factory asks the provider separately.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectInitializeUseCase(sdkCore,
                DoubleCheck.lazy(initializeUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectDeviceTrackingUseCase(sdkCore,
                DoubleCheck.lazy(deviceTrackingUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectCrashHandler(sdkCore, DoubleCheck.lazy(crashHandlerProvider));
        // A Lazy, so building AnalyticsManager, and whatever its factory builds, waits until
        // SdkCore first reads it.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectAnalyticsManager(sdkCore,
                DoubleCheck.lazy(analyticsManagerProvider));
        // SdkCore's PaymentManager is whichever object this Lazy gets first; the payment view
        // models do not share it through the component.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectPaymentManager(sdkCore, DoubleCheck.lazy(paymentManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectSocialManager(sdkCore, DoubleCheck.lazy(socialManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMigrationManager(sdkCore,
                DoubleCheck.lazy(migrationManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectUserSessionManager(sdkCore,
                DoubleCheck.lazy(userSessionManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectGameConfigStore(sdkCore, DoubleCheck.lazy(gameConfigStoreProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectUserConfigStore(sdkCore, DoubleCheck.lazy(userConfigStoreProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectTrackingConfigStore(sdkCore,
                DoubleCheck.lazy(trackingConfigStoreProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectInAppNotificationUseCase(sdkCore,
                DoubleCheck.lazy(inAppNotificationUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectInboxBadgeUseCase(sdkCore,
                DoubleCheck.lazy(inboxBadgeUseCaseProvider));
        // Session info and the two scopes go in as objects, so injecting SdkCore builds them.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectSessionInfo(sdkCore, sessionInfoProvider.get());
        // The main scope is built here, and the I/O scope on the next line is made from it.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMainScope(sdkCore, mainScopeProvider.get());
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectIoScope(sdkCore, ioScopeProvider.get());
        // The same messaging client that MessagingTracker wraps.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMessagingClient(sdkCore, DoubleCheck.lazy(messagingClientProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectIronSourceInfo(sdkCore, DoubleCheck.lazy(ironSourceInfoProvider));
        return sdkCore;
    }

    /**
     * Each call replaces SdkCore's members with new wrappers, while scoped values stay the same
     * objects.
     */
    @Override
    public void inject(vng.com.sdk.internal.core.SdkCore sdkCore) {
        injectSdkCore(sdkCore);
    }

    /**
     * A new builder per call; its components hold no state.
     */
    @Override
    public RepositoryComponent.Builder repositoryComponent() {
        return new RepositoryComponentBuilder();
    }

    /**
     * Holds no state: each worker is filled from the parent's singletons.
     */
    public final class WorkerComponentImpl implements WorkerComponent {
        private WorkerComponentImpl() {}

        private PassWorker injectPassWorker(PassWorker worker) {
            // The game store goes in as the object itself. Injecting a worker therefore builds the
            // store, and CryptoHelper and KeyStoreHelper under it, if nothing has built them yet.
            vng.com.sdk.internal.core.helper.PassWorker_MembersInjector.injectGameConfigStore(worker,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return worker;
        }

        @Override
        public void inject(PassWorker worker) {
            injectPassWorker(worker);
        }
    }

    public final class WorkerComponentBuilder implements WorkerComponent.Builder {
        private WorkerComponentBuilder() {}

        @Override
        public WorkerComponent build() {
            // A fresh stateless component each time.
            return new WorkerComponentImpl();
        }
    }

    /**
     * Holds no state. Every interactor gets the environment singleton through
     * BaseUseCase_MembersInjector. Some also get config stores, the network client, session info,
     * PlatformServices or a notification use case. All values go in directly rather than as Lazy,
     * so injection builds whatever is missing.
     */
    public final class UseCaseComponentImpl implements UseCaseComponent {
        private UseCaseComponentImpl() {}

        /**
         * The login interactor receives only the environment.
         */
        private vng.com.sdk.internal.core.domain.usecases.LoginInteractor injectLoginInteractor(
                vng.com.sdk.internal.core.domain.usecases.LoginInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.LoginInteractor interactor) {
            injectLoginInteractor(interactor);
        }

        @Override
        public void inject(LogoutInteractor interactor) {
            injectLogoutInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.AccountInteractor interactor) {
            injectAccountInteractor(interactor);
        }

        /**
         * Receives only the environment, like the login and account interactors.
         */
        private LogoutInteractor injectLogoutInteractor(LogoutInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.UserConfigInteractor interactor) {
            injectUserConfigInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.GuestInteractor interactor) {
            injectGuestInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.EmailInteractor interactor) {
            injectEmailInteractor(interactor);
        }

        private vng.com.sdk.internal.core.domain.usecases.AccountInteractor injectAccountInteractor(
                vng.com.sdk.internal.core.domain.usecases.AccountInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.GameConfigInteractor interactor) {
            injectGameConfigInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.RequestInteractor interactor) {
            injectRequestInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.RegisterInteractor interactor) {
            injectRegisterInteractor(interactor);
        }

        /**
         * Sets the environment first, then the user store.
         */
        private vng.com.sdk.internal.core.domain.usecases.UserConfigInteractor injectUserConfigInteractor(
                vng.com.sdk.internal.core.domain.usecases.UserConfigInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            // The same user store object that SdkCore, the login providers and the view models
            // hold.
            vng.com.sdk.internal.core.domain.usecases.UserConfigInteractor_MembersInjector.injectUserConfigStore(interactor,
                    DaggerSdkComponent.this.userConfigStoreProvider.get());
            return interactor;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.PolicyInteractor interactor) {
            injectPolicyInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.PaymentInteractor interactor) {
            injectPaymentInteractor(interactor);
        }

        @Override
        public void inject(ProfileInteractor interactor) {
            injectProfileInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.PasswordInteractor interactor) {
            injectPasswordInteractor(interactor);
        }

        @Override
        public void inject(OtpInteractor interactor) {
            injectOtpInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.SessionInteractor interactor) {
            injectSessionInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.NotificationInteractor interactor) {
            injectNotificationInteractor(interactor);
        }

        /**
         * The guest, email, register, password, OTP, session, device, token and verification
         * interactors are all filled this way: the environment and nothing else.
         */
        private vng.com.sdk.internal.core.domain.usecases.GuestInteractor injectGuestInteractor(
                vng.com.sdk.internal.core.domain.usecases.GuestInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        @Override
        public void inject(TrackingInteractor interactor) {
            injectTrackingInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.InboxInteractor interactor) {
            injectInboxInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.MessageInteractor interactor) {
            injectMessageInteractor(interactor);
        }

        private vng.com.sdk.internal.core.domain.usecases.EmailInteractor injectEmailInteractor(
                vng.com.sdk.internal.core.domain.usecases.EmailInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        @Override
        public void inject(DeviceInteractor interactor) {
            injectDeviceInteractor(interactor);
        }

        @Override
        public void inject(TokenInteractor interactor) {
            injectTokenInteractor(interactor);
        }

        @Override
        public void inject(VerificationInteractor interactor) {
            injectVerificationInteractor(interactor);
        }

        /**
         * Sets the environment, then the game store.
         */
        private vng.com.sdk.internal.core.domain.usecases.GameConfigInteractor injectGameConfigInteractor(
                vng.com.sdk.internal.core.domain.usecases.GameConfigInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.GameConfigInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.SupportInteractor interactor) {
            injectSupportInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.LocaleInteractor interactor) {
            injectLocaleInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.SecurityInteractor interactor) {
            injectSecurityInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.ZingInteractor interactor) {
            injectZingInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.RecoveryInteractor interactor) {
            injectRecoveryInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.PromotionInteractor interactor) {
            injectPromotionInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.helper.StartupHelper startupHelper) {
            injectStartupHelper(startupHelper);
        }

        /**
         * The one interactor with four members: the environment, both config stores and the shared
         * NetworkClient. Injecting it builds any of these not yet built, including CryptoHelper
         * and KeyStoreHelper under the stores.
         */
        private vng.com.sdk.internal.core.domain.usecases.RequestInteractor injectRequestInteractor(
                vng.com.sdk.internal.core.domain.usecases.RequestInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.RequestInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            vng.com.sdk.internal.core.domain.usecases.RequestInteractor_MembersInjector.injectUserConfigStore(interactor,
                    DaggerSdkComponent.this.userConfigStoreProvider.get());
            // The same NetworkClient that the request executors and several view models use.
            vng.com.sdk.internal.core.domain.usecases.RequestInteractor_MembersInjector.injectNetworkClient(interactor,
                    DaggerSdkComponent.this.networkClientProvider.get());
            return interactor;
        }

        @Override
        public void inject(MetaAudienceNetworkUseCaseImpl impl) {
            injectMetaAudienceNetworkUseCaseImpl(impl);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.SocialInteractor interactor) {
            injectSocialInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.UpdateUserInteractor interactor) {
            injectUpdateUserInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.PlatformInteractor interactor) {
            injectPlatformInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.ConfirmInteractor interactor) {
            injectConfirmInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.EventInteractor interactor) {
            injectEventInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.ReportInteractor interactor) {
            injectReportInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.StatusInteractor interactor) {
            injectStatusInteractor(interactor);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.domain.usecases.SwitchAccountInteractor interactor) {
            injectSwitchAccountInteractor(interactor);
        }

        private vng.com.sdk.internal.core.domain.usecases.RegisterInteractor injectRegisterInteractor(
                vng.com.sdk.internal.core.domain.usecases.RegisterInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        /**
         * The policy and payment interactors each take the environment and the game store.
         */
        private vng.com.sdk.internal.core.domain.usecases.PolicyInteractor injectPolicyInteractor(
                vng.com.sdk.internal.core.domain.usecases.PolicyInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.PolicyInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.PaymentInteractor injectPaymentInteractor(
                vng.com.sdk.internal.core.domain.usecases.PaymentInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.PaymentInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        private ProfileInteractor injectProfileInteractor(ProfileInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.PasswordInteractor injectPasswordInteractor(
                vng.com.sdk.internal.core.domain.usecases.PasswordInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private OtpInteractor injectOtpInteractor(OtpInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.SessionInteractor injectSessionInteractor(
                vng.com.sdk.internal.core.domain.usecases.SessionInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        /**
         * The only interactor whose extra member comes from a helper call at injection time rather
         * than from a provider field.
         */
        private vng.com.sdk.internal.core.domain.usecases.NotificationInteractor injectNotificationInteractor(
                vng.com.sdk.internal.core.domain.usecases.NotificationInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            // Calls the inAppNotificationUseCase helper rather than SdkCore's provider, so each
            // injection makes its own calls to the module methods.
            vng.com.sdk.internal.core.domain.usecases.NotificationInteractor_MembersInjector.injectInAppNotificationUseCase(
                    interactor, DaggerSdkComponent.this.inAppNotificationUseCase());
            return interactor;
        }

        /**
         * The tracking, inbox and message interactors each take the environment and the game
         * store.
         */
        private TrackingInteractor injectTrackingInteractor(TrackingInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.TrackingInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.InboxInteractor injectInboxInteractor(
                vng.com.sdk.internal.core.domain.usecases.InboxInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.InboxInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.MessageInteractor injectMessageInteractor(
                vng.com.sdk.internal.core.domain.usecases.MessageInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.MessageInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        private DeviceInteractor injectDeviceInteractor(DeviceInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private TokenInteractor injectTokenInteractor(TokenInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private VerificationInteractor injectVerificationInteractor(VerificationInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        /**
         * The support and locale interactors take the environment and the game store.
         */
        private vng.com.sdk.internal.core.domain.usecases.SupportInteractor injectSupportInteractor(
                vng.com.sdk.internal.core.domain.usecases.SupportInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.SupportInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.LocaleInteractor injectLocaleInteractor(
                vng.com.sdk.internal.core.domain.usecases.LocaleInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.LocaleInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        /**
         * The security interactor takes only the environment.
         */
        private vng.com.sdk.internal.core.domain.usecases.SecurityInteractor injectSecurityInteractor(
                vng.com.sdk.internal.core.domain.usecases.SecurityInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        /**
         * Needs both config stores besides the environment, like RequestInteractor but without the
         * network client.
         */
        private vng.com.sdk.internal.core.domain.usecases.ZingInteractor injectZingInteractor(
                vng.com.sdk.internal.core.domain.usecases.ZingInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.ZingInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            vng.com.sdk.internal.core.domain.usecases.ZingInteractor_MembersInjector.injectUserConfigStore(interactor,
                    DaggerSdkComponent.this.userConfigStoreProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.RecoveryInteractor injectRecoveryInteractor(
                vng.com.sdk.internal.core.domain.usecases.RecoveryInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        /**
         * The promotion interactor takes the environment and the game store.
         */
        private vng.com.sdk.internal.core.domain.usecases.PromotionInteractor injectPromotionInteractor(
                vng.com.sdk.internal.core.domain.usecases.PromotionInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.PromotionInteractor_MembersInjector.injectGameConfigStore(interactor,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            return interactor;
        }

        /**
         * StartupHelper gets no environment here. Its permission use case is asked of
         * UseCaseModule directly on every injection, bypassing permissionUseCaseProvider.
         */
        private vng.com.sdk.internal.core.helper.StartupHelper injectStartupHelper(
                vng.com.sdk.internal.core.helper.StartupHelper startupHelper) {
            vng.com.sdk.internal.core.helper.StartupHelper_MembersInjector.injectPermissionUseCase(startupHelper,
                    UseCaseModule_ProvidePermissionUseCaseFactory.providePermissionUseCase(
                            DaggerSdkComponent.this.useCaseModule));
            return startupHelper;
        }

        /**
         * Takes only the environment.
         */
        private MetaAudienceNetworkUseCaseImpl injectMetaAudienceNetworkUseCaseImpl(MetaAudienceNetworkUseCaseImpl impl) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(impl,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return impl;
        }

        private vng.com.sdk.internal.core.domain.usecases.SocialInteractor injectSocialInteractor(
                vng.com.sdk.internal.core.domain.usecases.SocialInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.UpdateUserInteractor injectUpdateUserInteractor(
                vng.com.sdk.internal.core.domain.usecases.UpdateUserInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        /**
         * Besides the environment, it gets the session info and PlatformServices singletons. No
         * other injection in this class reads PlatformServices.
         */
        private vng.com.sdk.internal.core.domain.usecases.PlatformInteractor injectPlatformInteractor(
                vng.com.sdk.internal.core.domain.usecases.PlatformInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            vng.com.sdk.internal.core.domain.usecases.PlatformInteractor_MembersInjector.injectSessionInfo(interactor,
                    DaggerSdkComponent.this.sessionInfoProvider.get());
            vng.com.sdk.internal.core.domain.usecases.PlatformInteractor_MembersInjector.injectPlatformServices(interactor,
                    DaggerSdkComponent.this.platformServicesProvider.get());
            return interactor;
        }

        /**
         * The confirm, event, report, status and switch-account interactors take only the
         * environment.
         */
        private vng.com.sdk.internal.core.domain.usecases.ConfirmInteractor injectConfirmInteractor(
                vng.com.sdk.internal.core.domain.usecases.ConfirmInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.EventInteractor injectEventInteractor(
                vng.com.sdk.internal.core.domain.usecases.EventInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.ReportInteractor injectReportInteractor(
                vng.com.sdk.internal.core.domain.usecases.ReportInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.StatusInteractor injectStatusInteractor(
                vng.com.sdk.internal.core.domain.usecases.StatusInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }

        private vng.com.sdk.internal.core.domain.usecases.SwitchAccountInteractor injectSwitchAccountInteractor(
                vng.com.sdk.internal.core.domain.usecases.SwitchAccountInteractor interactor) {
            vng.com.sdk.internal.core.domain.usecases.BaseUseCase_MembersInjector.injectSdkEnvironment(interactor,
                    DaggerSdkComponent.this.sdkEnvironmentProvider.get());
            return interactor;
        }
    }

    public final class UseCaseComponentBuilder implements UseCaseComponent.Builder {
        private UseCaseComponentBuilder() {}

        @Override
        public UseCaseComponent build() {
            return new UseCaseComponentImpl();
        }
    }

    /**
     * One per build, each with its own SocketModule; the module is the component's only state.
     */
    public final class SocketComponentImpl implements SocketComponent {
        private final SocketModule socketModule;

        private SocketComponentImpl(SocketModule socketModule) {
            this.socketModule = socketModule;
        }

        /**
         * The context and GameInfo go in as objects, the socket options are asked of the module on
         * every injection, and the game store goes in as a Lazy.
         */
        private vng.com.sdk.internal.core.socket.SocketClient injectSocketClient(
                vng.com.sdk.internal.core.socket.SocketClient socketClient) {
            vng.com.sdk.internal.core.socket.SocketClient_MembersInjector.injectContext(socketClient,
                    DaggerSdkComponent.this.contextProvider.get());
            vng.com.sdk.internal.core.socket.SocketClient_MembersInjector.injectGameInfo(socketClient,
                    DaggerSdkComponent.this.gameInfoProvider.get());
            // A new module call per injection, so two clients injected by one component each
            // receive the module's answer separately.
            vng.com.sdk.internal.core.socket.SocketClient_MembersInjector.injectSocketOptions(socketClient,
                    SocketModule_ProvideSocketOptionsFactory.provideSocketOptions(socketModule));
            // A Lazy over the scoped store, so it hands back the component's singleton when the
            // client reads it.
            vng.com.sdk.internal.core.socket.SocketClient_MembersInjector.injectGameConfigStore(socketClient,
                    DoubleCheck.lazy(DaggerSdkComponent.this.gameConfigStoreProvider));
            return socketClient;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.socket.SocketClient socketClient) {
            injectSocketClient(socketClient);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.socket.SocketSession socketSession) {
            injectSocketSession(socketSession);
        }

        /**
         * Takes only the user store, as a Lazy.
         */
        private vng.com.sdk.internal.core.socket.SocketSession injectSocketSession(
                vng.com.sdk.internal.core.socket.SocketSession socketSession) {
            vng.com.sdk.internal.core.socket.SocketSession_MembersInjector.injectUserConfigStore(socketSession,
                    DoubleCheck.lazy(DaggerSdkComponent.this.userConfigStoreProvider));
            return socketSession;
        }

        /**
         * The GTAnalytics injection sets no members.
         */
        @Override
        public void inject(GTAnalytics analytics) {}
    }

    public final class SocketComponentBuilder implements SocketComponent.Builder {
        private SocketComponentBuilder() {}

        @Override
        public SocketComponent build() {
            // A new SocketModule for every component.
            return new SocketComponentImpl(new SocketModule());
        }
    }

    /**
     * Made per social login with a SocialType and an optional callback. It adds two providers of
     * its own to the parent's ten login singletons.
     */
    public final class SocialComponentImpl implements SocialComponent {
        /**
         * Built from SocialModule over the parent's primary login provider.
         */
        private Provider<vng.com.sdk.internal.core.social.interfaces.SocialProvider> defaultSocialProvider;
        /**
         * Not scoped, so each get goes back to the factory, unlike the ten parent login providers.
         */
        private Provider<vng.com.sdk.internal.core.social.SessionLoginProvider> sessionLoginProvider;
        /**
         * The social type and callback are passed to every SocialProviderFactory this component
         * makes.
         */
        private final SocialType socialType;
        private final vng.com.sdk.internal.core.social.interfaces.SocialCallback callback;

        /**
         * Private; built only by SocialComponentBuilder, with a new SocialModule.
         */
        private SocialComponentImpl(vng.com.sdk.internal.core.di.modules.SocialModule socialModule, SocialType socialType,
                vng.com.sdk.internal.core.social.interfaces.SocialCallback callback) {
            this.socialType = socialType;
            this.callback = callback;
            initialize(socialModule, socialType, callback);
        }

        /**
         * Rebuilt on every call with twelve entries: the default and session providers from this
         * component and ten singletons from the parent. Guava rejects a repeated class key at
         * build() with IllegalArgumentException. The DefaultSocialProvider entry needs no raw
         * cast, since its field already has the map's value type.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private Map<Class<? extends vng.com.sdk.internal.core.social.interfaces.SocialProvider>, Provider<vng.com.sdk.internal.core.social.interfaces.SocialProvider>> socialProviders() {
            return ImmutableMap.<Class<? extends vng.com.sdk.internal.core.social.interfaces.SocialProvider>, Provider<vng.com.sdk.internal.core.social.interfaces.SocialProvider>>builderWithExpectedSize(12)
                    .put(vng.com.sdk.internal.core.social.interfaces.DefaultSocialProvider.class, defaultSocialProvider)
                    .put(vng.com.sdk.internal.core.social.AccountLoginProvider.class,
                            (Provider) DaggerSdkComponent.this.accountLoginProvider)
                    .put(vng.com.sdk.internal.core.social.BrowserLoginProvider.class,
                            (Provider) DaggerSdkComponent.this.browserLoginProvider)
                    .put(vng.com.sdk.internal.core.social.PrimaryLoginProvider.class,
                            (Provider) DaggerSdkComponent.this.primaryLoginProvider)
                    .put(vng.com.sdk.internal.core.social.NativeLoginProvider.class,
                            (Provider) DaggerSdkComponent.this.nativeLoginProvider)
                    .put(vng.com.sdk.internal.core.social.SessionLoginProvider.class, (Provider) sessionLoginProvider)
                    .put(vng.com.sdk.internal.core.social.TokenLoginProvider.class,
                            (Provider) DaggerSdkComponent.this.tokenLoginProvider)
                    .put(QuickLoginProvider.class, (Provider) DaggerSdkComponent.this.quickLoginProvider)
                    .put(vng.com.sdk.internal.core.social.WebViewLoginProvider.class,
                            (Provider) DaggerSdkComponent.this.webViewLoginProvider)
                    .put(PhoneLoginProvider.class, (Provider) DaggerSdkComponent.this.phoneLoginProvider)
                    .put(BridgeLoginProvider.class, (Provider) DaggerSdkComponent.this.bridgeLoginProvider)
                    .put(ZaloLoginProvider.class, (Provider) DaggerSdkComponent.this.zaloLoginProvider).build();
        }

        /**
         * A new factory per call, over a freshly built map plus this component's social type and
         * callback.
         */
        private vng.com.sdk.internal.core.di.SocialProviderFactory socialProviderFactory() {
            return new vng.com.sdk.internal.core.di.SocialProviderFactory(socialProviders(), socialType, callback);
        }

        /**
         * The SocialManager passed in gets a new SocialProviderFactory each time it is injected.
         */
        private vng.com.sdk.internal.core.social.SocialManager injectSocialManager(
                vng.com.sdk.internal.core.social.SocialManager socialManager) {
            vng.com.sdk.internal.core.social.SocialManager_MembersInjector.injectSocialProviderFactory(socialManager,
                    socialProviderFactory());
            return socialManager;
        }

        private void initialize(vng.com.sdk.internal.core.di.modules.SocialModule socialModule, SocialType type,
                vng.com.sdk.internal.core.social.interfaces.SocialCallback callback) {
            // Assigned in the constructor, before the map can be built; the default entry depends
            // on the parent's primary login provider.
            defaultSocialProvider = vng.com.sdk.internal.core.di.modules.SocialModule_ProvideDefaultProviderFactory.create(
                    socialModule, DaggerSdkComponent.this.primaryLoginProvider);
            DaggerSdkComponent component = DaggerSdkComponent.this;
            // Uses the same three inputs as the parent's login providers, but is built here, per
            // component.
            sessionLoginProvider = vng.com.sdk.internal.core.social.SessionLoginProvider_Factory.create(
                    component.sdkEnvironmentProvider, component.platformInfoProvider, component.userConfigStoreProvider);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.social.SocialManager socialManager) {
            injectSocialManager(socialManager);
        }
    }

    /**
     * The social type is required; the callback is optional.
     */
    public final class SocialComponentBuilder implements SocialComponent.Builder {
        private SocialType socialType;
        private vng.com.sdk.internal.core.social.interfaces.SocialCallback callback;

        private SocialComponentBuilder() {}

        @Override
        public SocialComponentBuilder socialType(SocialType type) {
            // A null type throws NullPointerException here.
            socialType = Preconditions.checkNotNull(type);
            return this;
        }

        @Override
        public SocialComponent build() {
            // Throws IllegalStateException if socialType() was never called. The callback is not
            // checked, so it may be null.
            Preconditions.checkBuilderRequirement(socialType, SocialType.class);
            return new SocialComponentImpl(new vng.com.sdk.internal.core.di.modules.SocialModule(), socialType, callback);
        }

        @Override
        public SocialComponentBuilder callback(vng.com.sdk.internal.core.social.interfaces.SocialCallback callback) {
            // Stored as given, null included.
            this.callback = callback;
            return this;
        }
    }

    /**
     * Holds no state. Each remote repository's services are asked of NetworkModule's static
     * provide methods at injection time, one call per member. Executors and caches come from the
     * parent's helper methods, which are also called per injection.
     */
    public final class RepositoryComponentImpl implements RepositoryComponent {
        private RepositoryComponentImpl() {}

        private vng.com.sdk.internal.core.data.repositories.ConfigRemoteRepository injectConfigRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.ConfigRemoteRepository repository) {
            // The config service comes straight from NetworkModule.
            vng.com.sdk.internal.core.data.repositories.ConfigRemoteRepository_MembersInjector.injectConfigService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideConfigServiceFactory.provideConfigService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.ConfigRemoteRepository repository) {
            injectConfigRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.CachedConfigRepository repository) {
            injectCachedConfigRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.SettingsRemoteRepository repository) {
            injectSettingsRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.AuthRemoteRepository repository) {
            injectAuthRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.LoginRemoteRepository repository) {
            injectLoginRemoteRepository(repository);
        }

        private vng.com.sdk.internal.core.data.repositories.CachedConfigRepository injectCachedConfigRepository(
                vng.com.sdk.internal.core.data.repositories.CachedConfigRepository repository) {
            // Two members: a config cache over the game store, from the parent's helper, and the
            // cached config service.
            vng.com.sdk.internal.core.data.repositories.CachedConfigRepository_MembersInjector.injectConfigCache(repository,
                    DaggerSdkComponent.this.configCache());
            vng.com.sdk.internal.core.data.repositories.CachedConfigRepository_MembersInjector.injectCachedConfigService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideCachedConfigServiceFactory.provideCachedConfigService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.AccountRemoteRepository repository) {
            injectAccountRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.ProfileRemoteRepository repository) {
            injectProfileRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.RegisterRemoteRepository repository) {
            injectRegisterRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.PasswordRemoteRepository repository) {
            injectPasswordRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.GuestRemoteRepository repository) {
            injectGuestRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.OtpRemoteRepository repository) {
            injectOtpRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.PaymentRemoteRepository repository) {
            injectPaymentRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.SecurityRemoteRepository repository) {
            injectSecurityRemoteRepository(repository);
        }

        private vng.com.sdk.internal.core.data.repositories.SettingsRemoteRepository injectSettingsRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.SettingsRemoteRepository repository) {
            // Two members: a settings cache over the game store and the settings service.
            vng.com.sdk.internal.core.data.repositories.SettingsRemoteRepository_MembersInjector.injectSettingsCache(repository,
                    DaggerSdkComponent.this.settingsCache());
            vng.com.sdk.internal.core.data.repositories.SettingsRemoteRepository_MembersInjector.injectSettingsService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideSettingsServiceFactory.provideSettingsService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.TermsRemoteRepository repository) {
            injectTermsRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.TrackingRemoteRepository repository) {
            injectTrackingRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.SessionRemoteRepository repository) {
            injectSessionRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.NotificationRemoteRepository repository) {
            injectNotificationRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.MessageRemoteRepository repository) {
            injectMessageRemoteRepository(repository);
        }

        @Override
        public void inject(UserRemoteRepository repository) {
            injectUserRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.PromotionRemoteRepository repository) {
            injectPromotionRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.LogRemoteRepository repository) {
            injectLogRemoteRepository(repository);
        }

        private vng.com.sdk.internal.core.data.repositories.AuthRemoteRepository injectAuthRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.AuthRemoteRepository repository) {
            // The auth executor wraps the shared NetworkClient.
            vng.com.sdk.internal.core.data.repositories.AuthRemoteRepository_MembersInjector.injectAuthRequestExecutor(
                    repository, DaggerSdkComponent.this.authRequestExecutor());
            return repository;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.InboxRemoteRepository repository) {
            injectInboxRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.DeviceRemoteRepository repository) {
            injectDeviceRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.EventRemoteRepository repository) {
            injectEventRemoteRepository(repository);
        }

        private vng.com.sdk.internal.core.data.repositories.LoginRemoteRepository injectLoginRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.LoginRemoteRepository repository) {
            // Takes only the login service.
            vng.com.sdk.internal.core.data.repositories.LoginRemoteRepository_MembersInjector.injectLoginService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideLoginServiceFactory.provideLoginService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.GameRemoteRepository repository) {
            injectGameRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.StatusRemoteRepository repository) {
            injectStatusRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.PolicyRemoteRepository repository) {
            injectPolicyRemoteRepository(repository);
        }

        @Override
        public void inject(vng.com.sdk.internal.core.data.repositories.SupportRemoteRepository repository) {
            injectSupportRemoteRepository(repository);
        }

        private vng.com.sdk.internal.core.data.repositories.AccountRemoteRepository injectAccountRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.AccountRemoteRepository repository) {
            // Takes only the account service.
            vng.com.sdk.internal.core.data.repositories.AccountRemoteRepository_MembersInjector.injectAccountService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideAccountServiceFactory.provideAccountService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.ProfileRemoteRepository injectProfileRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.ProfileRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.ProfileRemoteRepository_MembersInjector.injectProfileService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideProfileServiceFactory.provideProfileService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.RegisterRemoteRepository injectRegisterRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.RegisterRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.RegisterRemoteRepository_MembersInjector.injectRegisterService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideRegisterServiceFactory.provideRegisterService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.PasswordRemoteRepository injectPasswordRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.PasswordRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.PasswordRemoteRepository_MembersInjector.injectPasswordService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvidePasswordServiceFactory.providePasswordService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.GuestRemoteRepository injectGuestRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.GuestRemoteRepository repository) {
            // Two services: the guest service and the guest recovery service.
            vng.com.sdk.internal.core.data.repositories.GuestRemoteRepository_MembersInjector.injectGuestService(repository,
                    NetworkModule_ProvideGuestServiceFactory.provideGuestService(DaggerSdkComponent.this.networkModule));
            vng.com.sdk.internal.core.data.repositories.GuestRemoteRepository_MembersInjector.injectGuestRecoveryService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideGuestRecoveryServiceFactory.provideGuestRecoveryService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.OtpRemoteRepository injectOtpRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.OtpRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.OtpRemoteRepository_MembersInjector.injectOtpService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideOtpServiceFactory.provideOtpService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.PaymentRemoteRepository injectPaymentRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.PaymentRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.PaymentRemoteRepository_MembersInjector.injectPaymentService(
                    repository,
                    NetworkModule_ProvidePaymentServiceFactory.providePaymentService(DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.SecurityRemoteRepository injectSecurityRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.SecurityRemoteRepository repository) {
            // Three services: security, verification and confirmation.
            vng.com.sdk.internal.core.data.repositories.SecurityRemoteRepository_MembersInjector.injectSecurityService(
                    repository,
                    NetworkModule_ProvideSecurityServiceFactory.provideSecurityService(DaggerSdkComponent.this.networkModule));
            vng.com.sdk.internal.core.data.repositories.SecurityRemoteRepository_MembersInjector.injectVerificationService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideVerificationServiceFactory.provideVerificationService(
                            DaggerSdkComponent.this.networkModule));
            vng.com.sdk.internal.core.data.repositories.SecurityRemoteRepository_MembersInjector.injectConfirmationService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideConfirmationServiceFactory.provideConfirmationService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.TermsRemoteRepository injectTermsRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.TermsRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.TermsRemoteRepository_MembersInjector.injectTermsService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideTermsServiceFactory.provideTermsService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.TrackingRemoteRepository injectTrackingRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.TrackingRemoteRepository repository) {
            // The tracking executor over the shared NetworkClient.
            vng.com.sdk.internal.core.data.repositories.TrackingRemoteRepository_MembersInjector.injectTrackingRequestExecutor(
                    repository, DaggerSdkComponent.this.trackingRequestExecutor());
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.SessionRemoteRepository injectSessionRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.SessionRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.SessionRemoteRepository_MembersInjector.injectSessionService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideSessionServiceFactory.provideSessionService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.NotificationRemoteRepository injectNotificationRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.NotificationRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.NotificationRemoteRepository_MembersInjector.injectNotificationService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideNotificationServiceFactory.provideNotificationService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.MessageRemoteRepository injectMessageRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.MessageRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.MessageRemoteRepository_MembersInjector.injectMessageService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideMessageServiceFactory.provideMessageService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private UserRemoteRepository injectUserRemoteRepository(UserRemoteRepository repository) {
            // Two services: the user service and the user data service.
            vng.com.sdk.internal.core.data.repositories.UserRemoteRepository_MembersInjector.injectUserService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideUserServiceFactory.provideUserService(
                            DaggerSdkComponent.this.networkModule));
            vng.com.sdk.internal.core.data.repositories.UserRemoteRepository_MembersInjector.injectUserDataService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideUserDataServiceFactory.provideUserDataService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.PromotionRemoteRepository injectPromotionRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.PromotionRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.PromotionRemoteRepository_MembersInjector.injectPromotionService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvidePromotionServiceFactory.providePromotionService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.LogRemoteRepository injectLogRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.LogRemoteRepository repository) {
            // The log executor over the shared NetworkClient.
            vng.com.sdk.internal.core.data.repositories.LogRemoteRepository_MembersInjector.injectLogRequestExecutor(
                    repository, DaggerSdkComponent.this.logRequestExecutor());
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.InboxRemoteRepository injectInboxRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.InboxRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.InboxRemoteRepository_MembersInjector.injectInboxService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideInboxServiceFactory.provideInboxService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.DeviceRemoteRepository injectDeviceRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.DeviceRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.DeviceRemoteRepository_MembersInjector.injectDeviceService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideDeviceServiceFactory.provideDeviceService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.EventRemoteRepository injectEventRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.EventRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.EventRemoteRepository_MembersInjector.injectEventService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideEventServiceFactory.provideEventService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.GameRemoteRepository injectGameRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.GameRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.GameRemoteRepository_MembersInjector.injectGameService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideGameServiceFactory.provideGameService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.StatusRemoteRepository injectStatusRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.StatusRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.StatusRemoteRepository_MembersInjector.injectStatusService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideStatusServiceFactory.provideStatusService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.PolicyRemoteRepository injectPolicyRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.PolicyRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.PolicyRemoteRepository_MembersInjector.injectPolicyService(repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvidePolicyServiceFactory.providePolicyService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }

        private vng.com.sdk.internal.core.data.repositories.SupportRemoteRepository injectSupportRemoteRepository(
                vng.com.sdk.internal.core.data.repositories.SupportRemoteRepository repository) {
            vng.com.sdk.internal.core.data.repositories.SupportRemoteRepository_MembersInjector.injectSupportService(
                    repository,
                    vng.com.sdk.internal.core.di.modules.NetworkModule_ProvideSupportServiceFactory.provideSupportService(
                            DaggerSdkComponent.this.networkModule));
            return repository;
        }
    }

    public final class RepositoryComponentBuilder implements RepositoryComponent.Builder {
        private RepositoryComponentBuilder() {}

        @Override
        public RepositoryComponent build() {
            return new RepositoryComponentImpl();
        }
    }

    /**
     * Holds no state; fills the crash reporting objects from the parent's singletons.
     */
    public final class CrashlyticsComponentImpl implements CrashlyticsComponent {
        private CrashlyticsComponentImpl() {}

        private PassFirebaseCrashlytics injectPassFirebaseCrashlytics(PassFirebaseCrashlytics crashlytics) {
            // Fields c, d and e receive the app id, the app version and the user store. The first
            // app id get builds GameInfo and its whole chain: the SDK context, KeyStoreHelper,
            // CryptoHelper, the game store, the environment, platform info, LocaleManager and the
            // SDK version.
            crashlytics.c = DaggerSdkComponent.this.appIdProvider.get();
            crashlytics.d = DaggerSdkComponent.this.appVersionProvider.get();
            crashlytics.e = DaggerSdkComponent.this.userConfigStoreProvider.get();
            return crashlytics;
        }

        @Override
        public void inject(PassFirebaseCrashlytics crashlytics) {
            injectPassFirebaseCrashlytics(crashlytics);
        }

        @Override
        public void inject(PassCrashlyticsRegistrar registrar) {
            injectPassCrashlyticsRegistrar(registrar);
        }

        private PassCrashlyticsRegistrar injectPassCrashlyticsRegistrar(PassCrashlyticsRegistrar registrar) {
            // Fields e and f_2 receive the app id and the game store. The app id is the same
            // singleton that the crashlytics object gets.
            registrar.e = DaggerSdkComponent.this.appIdProvider.get();
            registrar.f_2 = DaggerSdkComponent.this.gameConfigStoreProvider.get();
            return registrar;
        }
    }

    public final class CrashlyticsComponentBuilder implements CrashlyticsComponent.Builder {
        private CrashlyticsComponentBuilder() {}

        @Override
        public CrashlyticsComponent build() {
            return new CrashlyticsComponentImpl();
        }
    }

    /**
     * Hands each migration every config store and the log database. MigrationRunner takes the same
     * singletons, so both work on one set of stores.
     */
    public final class MigrationComponentImpl implements MigrationComponent {
        private MigrationComponentImpl() {}

        private vng.com.sdk.internal.core.migration.base.BaseMigration injectBaseMigration(
                vng.com.sdk.internal.core.migration.base.BaseMigration migration) {
            // All five stores and the database go in as objects, so injecting a migration builds
            // any of them not yet built.
            vng.com.sdk.internal.core.migration.base.BaseMigration_MembersInjector.injectUserConfigStore(migration,
                    DaggerSdkComponent.this.userConfigStoreProvider.get());
            vng.com.sdk.internal.core.migration.base.BaseMigration_MembersInjector.injectGameConfigStore(migration,
                    DaggerSdkComponent.this.gameConfigStoreProvider.get());
            vng.com.sdk.internal.core.migration.base.BaseMigration_MembersInjector.injectZaloConfigStore(migration,
                    DaggerSdkComponent.this.zaloConfigStoreProvider.get());
            vng.com.sdk.internal.core.migration.base.BaseMigration_MembersInjector.injectTrackingConfigStore(migration,
                    DaggerSdkComponent.this.trackingConfigStoreProvider.get());
            vng.com.sdk.internal.core.migration.base.BaseMigration_MembersInjector.injectPaymentConfigStore(migration,
                    DaggerSdkComponent.this.paymentConfigStoreProvider.get());
            vng.com.sdk.internal.core.migration.base.BaseMigration_MembersInjector.injectLogDatabase(migration,
                    DaggerSdkComponent.this.logDatabaseProvider.get());
            return migration;
        }

        @Override
        public void inject(vng.com.sdk.internal.core.migration.base.BaseMigration migration) {
            injectBaseMigration(migration);
        }
    }

    public final class MigrationComponentBuilder implements MigrationComponent.Builder {
        private MigrationComponentBuilder() {}

        @Override
        public MigrationComponent build() {
            return new MigrationComponentImpl();
        }
    }

    /**
     * Static, since it has to exist before any component does.
     */
    public static final class Builder implements SdkComponent.Builder {
        /**
         * Null until context() is called.
         */
        private Context context;

        private Builder() {}

        @Override
        public Builder context(Context context) {
            // A null context throws NullPointerException here; a second call keeps the later
            // context.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public SdkComponent build() {
            // Throws IllegalStateException when context() was never called.
            Preconditions.checkBuilderRequirement(context, Context.class);
            // Every build makes new modules, so two components share no singletons: each has its
            // own stores, GameInfo, trackers and network client.
            return new DaggerSdkComponent(new vng.com.sdk.internal.core.di.modules.AppModule(), new GameModule(),
                    new vng.com.sdk.internal.core.di.modules.PaymentModule(),
                    new vng.com.sdk.internal.core.di.modules.ExceptionModule(),
                    new vng.com.sdk.internal.core.di.modules.NetworkModule(), new UseCaseModule(), new RepositoryModule(),
                    new CoreModule(), new PlatformModule(), new IronSourceModule(), new EnvironmentModule(),
                    new vng.com.sdk.internal.core.di.modules.StorageModule(), new SecurityModule(), context);
        }
    }

    /**
     * One per activity. It keeps the activity for SocialViewModel and makes a ViewComponent per
     * view module.
     */
    public final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Read only by the SocialViewModel factory.
         */
        private Provider<FragmentActivity> activityProvider;

        private ActivityComponentImpl(FragmentActivity activity) {
            initialize(activity);
        }

        private void initialize(FragmentActivity activity) {
            // The builder has already rejected null; InstanceFactory.create would throw
            // NullPointerException on it.
            activityProvider = InstanceFactory.create(activity);
        }

        @Override
        public ViewComponent viewComponent(vng.com.sdk.internal.core.di.modules.ViewModule viewModule) {
            // A null view module throws NullPointerException.
            Preconditions.checkNotNull(viewModule);
            // Each call builds a new ViewComponent with its own set of view model providers.
            return new ViewComponentImpl(viewModule);
        }

        /**
         * One per view module. The twenty-two provider fields cover view models with inputs, and
         * twelve more with no inputs are created by their factories each time the map is built.
         */
        public final class ViewComponentImpl implements ViewComponent {
            private Provider<vng.com.sdk.internal.core.ui.fragments.permission.PermissionViewModel> permissionViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.activities.main.MainViewModel> mainViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.login.main.LoginMainViewModel> loginMainViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestViewModel> protectGuestViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginViewModel> zingLoginViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel> emailLoginViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordViewModel> emailForgotPasswordViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterViewModel> emailRegisterViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserViewModel> updateUserViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginViewModel> guestLoginViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.payment.PaymentViewModel> paymentViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel> socialViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel> emptyViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.login.support.SupportViewModel> supportViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestViewModel> recoveryGuestViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordViewModel> guestForgotPasswordViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModel> secureAccountViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountOtpViewModel> secureAccountOtpViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountConfirmViewModel> secureAccountConfirmViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxViewModel> appInboxViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.appInbox.page.AppInboxPageViewModel> appInboxPageViewModelProvider;
            private Provider<vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgSdkWebViewModel> vgSdkWebViewModelProvider;
            /**
             * Read by viewModelFactory on every call, for the navigator, dialog manager and
             * container id.
             */
            private final vng.com.sdk.internal.core.di.modules.ViewModule viewModule;

            private ViewComponentImpl(vng.com.sdk.internal.core.di.modules.ViewModule viewModule) {
                this.viewModule = viewModule;
                // Runs in the constructor because viewModelProviders reads every field it assigns.
                initialize(viewModule);
            }

            /**
             * Rebuilt per call with 34 entries: 22 from the fields and 12 from no-argument factory
             * create() calls made here. Guava rejects a repeated class key at build() with
             * IllegalArgumentException. The raw casts let a Provider of a concrete view model sit
             * in a map of Provider<BaseViewModel>.
             */
            @SuppressWarnings({"unchecked", "rawtypes"})
            private Map<Class<? extends vng.com.sdk.internal.core.ui.base.BaseViewModel>, Provider<vng.com.sdk.internal.core.ui.base.BaseViewModel>> viewModelProviders() {
                return ImmutableMap.<Class<? extends vng.com.sdk.internal.core.ui.base.BaseViewModel>, Provider<vng.com.sdk.internal.core.ui.base.BaseViewModel>>builderWithExpectedSize(34)
                        .put(vng.com.sdk.internal.core.ui.fragments.permission.PermissionViewModel.class,
                                (Provider) permissionViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.dialogs.explanationPermission.ExplanationPermissionViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.dialogs.explanationPermission.ExplanationPermissionViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13ViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13ViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.activities.main.MainViewModel.class,
                                (Provider) mainViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.login.main.LoginMainViewModel.class,
                                (Provider) loginMainViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestViewModel.class,
                                (Provider) protectGuestViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.webview.WebViewViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.webview.WebViewViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginViewModel.class,
                                (Provider) zingLoginViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.login.apple.AppleLoginViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.login.apple.AppleLoginViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel.class,
                                (Provider) emailLoginViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordViewModel.class,
                                (Provider) emailForgotPasswordViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterViewModel.class,
                                (Provider) emailRegisterViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserViewModel.class,
                                (Provider) updateUserViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginViewModel.class,
                                (Provider) guestLoginViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.payment.PaymentViewModel.class,
                                (Provider) paymentViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.dialogs.alertDialog.AlertDialogViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.dialogs.alertDialog.AlertDialogViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel.class,
                                (Provider) socialViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel.class,
                                (Provider) emptyViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.login.support.SupportViewModel.class,
                                (Provider) supportViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestViewModel.class,
                                (Provider) recoveryGuestViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordViewModel.class,
                                (Provider) guestForgotPasswordViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModel.class,
                                (Provider) secureAccountViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountOtpViewModel.class,
                                (Provider) secureAccountOtpViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountConfirmViewModel.class,
                                (Provider) secureAccountConfirmViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.login.main.LoginMethodsViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.login.main.LoginMethodsViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.profile.ProfileViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.profile.ProfileViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxViewModel.class,
                                (Provider) appInboxViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.fragments.appInbox.page.AppInboxPageViewModel.class,
                                (Provider) appInboxPageViewModelProvider)
                        .put(vng.com.sdk.internal.core.ui.dialogs.dismissConfirm.DismissConfirmDialogViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.dialogs.dismissConfirm.DismissConfirmDialogViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.dismissConfirm.DismissConfirmViewModel.class,
                                (Provider) vng.com.sdk.internal.core.ui.fragments.dismissConfirm.DismissConfirmViewModel_Factory.create())
                        .put(vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgSdkWebViewModel.class,
                                (Provider) vgSdkWebViewModelProvider).build();
            }

            /**
             * A new ViewModelFactory per injection, from a freshly built map and the navigator,
             * dialog manager and container id the view module gives at that moment.
             */
            private vng.com.sdk.internal.core.di.ViewModelFactory viewModelFactory() {
                return new vng.com.sdk.internal.core.di.ViewModelFactory(viewModelProviders(),
                        vng.com.sdk.internal.core.di.modules.ViewModule_ProvideNavigatorFactory.provideNavigator(viewModule),
                        vng.com.sdk.internal.core.di.modules.ViewModule_ProvideDialogManagerFactory.provideDialogManager(viewModule),
                        viewModule.getContainerId());
            }

            /**
             * MainActivity gets a view model factory, the LocaleManager singleton and the
             * environment singleton.
             */
            private MainActivity injectMainActivity(MainActivity activity) {
                // Set through BaseActivity_MembersInjector, the same injector that sets the
                // LocaleManager on the next line.
                vng.com.sdk.internal.core.ui.base.BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactory());
                vng.com.sdk.internal.core.ui.base.BaseActivity_MembersInjector.injectLocaleManager(activity,
                        DaggerSdkComponent.this.localeManagerProvider.get());
                vng.com.sdk.internal.core.ui.activities.main.MainActivity_MembersInjector.injectSdkEnvironment(activity,
                        DaggerSdkComponent.this.sdkEnvironmentProvider.get());
                return activity;
            }

            /**
             * Besides the factory, this fragment gets the PreferencesHelper singleton.
             */
            private vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment injectPermissionFragment(
                    vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment_MembersInjector.injectPreferencesHelper(
                        fragment, DaggerSdkComponent.this.preferencesHelperProvider.get());
                return fragment;
            }

            /**
             * The login main fragment needs only the factory; its view model gets its sixteen
             * inputs through the map.
             */
            private vng.com.sdk.internal.core.ui.fragments.login.main.LoginMainFragment injectLoginMainFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.main.LoginMainFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment injectProtectGuestFragment(
                    vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment injectWebViewFragment(
                    vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.webview.FullScreenWebViewFragment injectFullScreenWebViewFragment(
                    vng.com.sdk.internal.core.ui.fragments.webview.FullScreenWebViewFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment injectZingLoginFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            /**
             * The only fragment here that also takes GameInfo directly.
             */
            private vng.com.sdk.internal.core.ui.fragments.login.apple.AppleLoginFragment injectAppleLoginFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.apple.AppleLoginFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                vng.com.sdk.internal.core.ui.fragments.login.apple.AppleLoginFragment_MembersInjector.injectGameInfo(fragment,
                        DaggerSdkComponent.this.gameInfoProvider.get());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment injectEmailLoginFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment injectEmailForgotPasswordFragment(
                    vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment injectEmailRegisterFragment(
                    vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment injectUpdateUserFragment(
                    vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment injectGuestLoginFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment injectPaymentFragment(
                    vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            /**
             * SocialFragment's view model is the one built with the activity.
             */
            private vng.com.sdk.internal.core.ui.fragments.social.SocialFragment injectSocialFragment(
                    vng.com.sdk.internal.core.ui.fragments.social.SocialFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment injectEmptyFragment(
                    vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment injectSupportFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment injectRecoveryGuestFragment(
                    vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment injectGuestForgotPasswordFragment(
                    vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment injectSecureAccountFragment(
                    vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountOtpFragment injectSecureAccountOtpFragment(
                    vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountOtpFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountConfirmFragment injectSecureAccountConfirmFragment(
                    vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountConfirmFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.login.main.LoginMethodsFragment injectLoginMethodsFragment(
                    vng.com.sdk.internal.core.ui.fragments.login.main.LoginMethodsFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountFragment injectManageAccountFragment(
                    vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment injectSwitchAccountFragment(
                    vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.profile.ProfileFragment injectProfileFragment(
                    vng.com.sdk.internal.core.ui.fragments.profile.ProfileFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageFragment injectInAppMessageFragment(
                    vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxFragment injectAppInboxFragment(
                    vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.appInbox.page.AppInboxPageFragment injectAppInboxPageFragment(
                    vng.com.sdk.internal.core.ui.fragments.appInbox.page.AppInboxPageFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            private vng.com.sdk.internal.core.ui.fragments.dismissConfirm.DismissConfirmFragment injectDismissConfirmFragment(
                    vng.com.sdk.internal.core.ui.fragments.dismissConfirm.DismissConfirmFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            /**
             * Every view model provider here is a factory over the parent's providers with no
             * DoubleCheck, so this component keeps no view model. A view model's inputs are the
             * parent's singletons, or further unscoped objects where the parent provider is
             * unscoped.
             */
            private void initialize(vng.com.sdk.internal.core.di.modules.ViewModule viewModule) {
                // A local alias for the outer component.
                DaggerSdkComponent component = DaggerSdkComponent.this;
                // Built over the unscoped permission use case provider.
                permissionViewModelProvider = vng.com.sdk.internal.core.ui.fragments.permission.PermissionViewModel_Factory.create(
                        component.permissionUseCaseProvider);
                // Takes the SDK status use case, GameInfo and the game store.
                mainViewModelProvider = vng.com.sdk.internal.core.ui.activities.main.MainViewModel_Factory.create(
                        component.sdkStatusUseCaseProvider, component.gameInfoProvider, component.gameConfigStoreProvider);
                // Sixteen providers. They are GameInfo, the account, game config, login, auth,
                // notification setting and initialize use cases, LocaleManager, StartupHelper and
                // SocialManager. The rest are the device tracking use case, the environment, both
                // config stores, NetworkClient and the terms use case.
                loginMainViewModelProvider = vng.com.sdk.internal.core.ui.fragments.login.main.LoginMainViewModel_Factory.create(
                        component.gameInfoProvider, component.accountUseCaseProvider, component.gameConfigUseCaseProvider,
                        component.loginUseCaseProvider, component.authUseCaseProvider,
                        component.notificationSettingUseCaseProvider, component.initializeUseCaseProvider,
                        component.localeManagerProvider, component.startupHelperProvider, component.socialManagerProvider,
                        component.deviceTrackingUseCaseProvider, component.sdkEnvironmentProvider,
                        component.userConfigStoreProvider, component.gameConfigStoreProvider,
                        component.networkClientProvider, component.termsUseCaseProvider);
                // Takes the protect guest use case, the user store and GameInfo.
                protectGuestViewModelProvider = vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestViewModel_Factory.create(
                        component.protectGuestUseCaseProvider, component.userConfigStoreProvider, component.gameInfoProvider);
                // Six providers: GameInfo, auth, Zing login, initialize, the user store and the
                // environment.
                zingLoginViewModelProvider = vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginViewModel_Factory.create(
                        component.gameInfoProvider, component.authUseCaseProvider, component.zingLoginUseCaseProvider,
                        component.initializeUseCaseProvider, component.userConfigStoreProvider,
                        component.sdkEnvironmentProvider);
                // Five providers: auth, initialize, the user store, GameInfo and the environment.
                emailLoginViewModelProvider = vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel_Factory.create(
                        component.authUseCaseProvider, component.initializeUseCaseProvider, component.userConfigStoreProvider,
                        component.gameInfoProvider, component.sdkEnvironmentProvider);
                emailForgotPasswordViewModelProvider = vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordViewModel_Factory.create(
                        component.emailForgotPasswordUseCaseProvider, component.gameInfoProvider);
                emailRegisterViewModelProvider = vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterViewModel_Factory.create(
                        component.authUseCaseProvider, component.gameInfoProvider);
                updateUserViewModelProvider = vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserViewModel_Factory.create(
                        component.updateUserUseCaseProvider, component.gameInfoProvider);
                guestLoginViewModelProvider = vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginViewModel_Factory.create(
                        component.authUseCaseProvider, component.gameInfoProvider);
                // Built over the unscoped PaymentManager provider, so the component does not hand
                // payment view models SdkCore's manager.
                paymentViewModelProvider = vng.com.sdk.internal.core.ui.fragments.payment.PaymentViewModel_Factory.create(
                        component.paymentManagerProvider);
                // The only view model here built with the activity, taken from
                // ActivityComponentImpl's provider.
                socialViewModelProvider = vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel_Factory.create(
                        component.socialManagerProvider, ActivityComponentImpl.this.activityProvider);
                // Eight inputs: the startup, config sync and GameInfo use cases, GameInfo, the
                // IronSource and device info use cases, and both config stores.
                emptyViewModelProvider = vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel_Factory.create(
                        component.startupUseCaseProvider, component.configSyncUseCaseProvider,
                        component.gameInfoUseCaseProvider, component.gameInfoProvider, component.ironSourceUseCaseProvider,
                        component.deviceInfoUseCaseProvider, component.gameConfigStoreProvider,
                        component.userConfigStoreProvider);
                supportViewModelProvider = vng.com.sdk.internal.core.ui.fragments.login.support.SupportViewModel_Factory.create(
                        component.gameConfigStoreProvider);
                // Takes the recovery guest use case, GameInfo, the user store and NetworkClient.
                recoveryGuestViewModelProvider = vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestViewModel_Factory.create(
                        component.recoveryGuestUseCaseProvider, component.gameInfoProvider, component.userConfigStoreProvider,
                        component.networkClientProvider);
                guestForgotPasswordViewModelProvider = vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordViewModel_Factory.create(
                        component.guestForgotPasswordUseCaseProvider, component.gameInfoProvider);
                // SecureAccountViewModel and SecureAccountOtpViewModel are built from the same
                // three providers.
                secureAccountViewModelProvider = vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModel_Factory.create(
                        component.userConfigStoreProvider, component.gameInfoProvider, component.secureAccountUseCaseProvider);
                secureAccountOtpViewModelProvider = vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountOtpViewModel_Factory.create(
                        component.userConfigStoreProvider, component.gameInfoProvider, component.secureAccountUseCaseProvider);
                // Takes GameInfo, the verification and confirmation use cases, and the user store.
                secureAccountConfirmViewModelProvider = vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountConfirmViewModel_Factory.create(
                        component.gameInfoProvider, component.verificationUseCaseProvider,
                        component.confirmationUseCaseProvider, component.userConfigStoreProvider);
                // Takes the app inbox and inbox badge use cases.
                appInboxViewModelProvider = vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxViewModel_Factory.create(
                        component.appInboxUseCaseProvider, component.inboxBadgeUseCaseProvider);
                // Takes the inbox page and inbox read use cases.
                appInboxPageViewModelProvider = vng.com.sdk.internal.core.ui.fragments.appInbox.page.AppInboxPageViewModel_Factory.create(
                        component.inboxPageUseCaseProvider, component.inboxReadUseCaseProvider);
                // Takes only the NetworkClient.
                vgSdkWebViewModelProvider = vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgSdkWebViewModel_Factory.create(
                        component.networkClientProvider);
            }

            private vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgSdkWebViewFragment injectVgSdkWebViewFragment(
                    vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgSdkWebViewFragment fragment) {
                vng.com.sdk.internal.core.ui.base.BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory());
                return fragment;
            }

            /**
             * Dialogs go through BaseDialog_MembersInjector but get the same kind of fresh
             * ViewModelFactory as fragments.
             */
            private vng.com.sdk.internal.core.ui.dialogs.explanationPermission.ExplanationPermissionDialog injectExplanationPermissionDialog(
                    vng.com.sdk.internal.core.ui.dialogs.explanationPermission.ExplanationPermissionDialog dialog) {
                vng.com.sdk.internal.core.ui.base.BaseDialog_MembersInjector.injectViewModelFactory(dialog, viewModelFactory());
                return dialog;
            }

            private vng.com.sdk.internal.core.ui.dialogs.alertDialog.AlertDialogFragment injectAlertDialogFragment(
                    vng.com.sdk.internal.core.ui.dialogs.alertDialog.AlertDialogFragment dialog) {
                vng.com.sdk.internal.core.ui.base.BaseDialog_MembersInjector.injectViewModelFactory(dialog, viewModelFactory());
                return dialog;
            }

            private vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog injectPolicy13Dialog(
                    vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog dialog) {
                vng.com.sdk.internal.core.ui.base.BaseDialog_MembersInjector.injectViewModelFactory(dialog, viewModelFactory());
                return dialog;
            }

            private vng.com.sdk.internal.core.ui.dialogs.dismissConfirm.DismissConfirmDialog injectDismissConfirmDialog(
                    vng.com.sdk.internal.core.ui.dialogs.dismissConfirm.DismissConfirmDialog dialog) {
                vng.com.sdk.internal.core.ui.base.BaseDialog_MembersInjector.injectViewModelFactory(dialog, viewModelFactory());
                return dialog;
            }

            /**
             * Each inject call below delegates to its own injection method, which builds a new
             * ViewModelFactory for that screen.
             */
            @Override
            public void inject(MainActivity activity) {
                injectMainActivity(activity);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment fragment) {
                injectPermissionFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.main.LoginMainFragment fragment) {
                injectLoginMainFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment fragment) {
                injectProtectGuestFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment fragment) {
                injectWebViewFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.webview.FullScreenWebViewFragment fragment) {
                injectFullScreenWebViewFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment fragment) {
                injectZingLoginFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.apple.AppleLoginFragment fragment) {
                injectAppleLoginFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment fragment) {
                injectEmailLoginFragment(fragment);
            }

            @Override
            public void inject(
                    vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment fragment) {
                injectEmailForgotPasswordFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment fragment) {
                injectEmailRegisterFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment fragment) {
                injectUpdateUserFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment fragment) {
                injectGuestLoginFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment fragment) {
                injectPaymentFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.social.SocialFragment fragment) {
                injectSocialFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment fragment) {
                injectEmptyFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment fragment) {
                injectSupportFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment fragment) {
                injectRecoveryGuestFragment(fragment);
            }

            @Override
            public void inject(
                    vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment fragment) {
                injectGuestForgotPasswordFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment fragment) {
                injectSecureAccountFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountOtpFragment fragment) {
                injectSecureAccountOtpFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountConfirmFragment fragment) {
                injectSecureAccountConfirmFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.login.main.LoginMethodsFragment fragment) {
                injectLoginMethodsFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountFragment fragment) {
                injectManageAccountFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment fragment) {
                injectSwitchAccountFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.profile.ProfileFragment fragment) {
                injectProfileFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageFragment fragment) {
                injectInAppMessageFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxFragment fragment) {
                injectAppInboxFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.appInbox.page.AppInboxPageFragment fragment) {
                injectAppInboxPageFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.dismissConfirm.DismissConfirmFragment fragment) {
                injectDismissConfirmFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgSdkWebViewFragment fragment) {
                injectVgSdkWebViewFragment(fragment);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.dialogs.explanationPermission.ExplanationPermissionDialog dialog) {
                injectExplanationPermissionDialog(dialog);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.dialogs.alertDialog.AlertDialogFragment dialog) {
                injectAlertDialogFragment(dialog);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog dialog) {
                injectPolicy13Dialog(dialog);
            }

            @Override
            public void inject(vng.com.sdk.internal.core.ui.dialogs.dismissConfirm.DismissConfirmDialog dialog) {
                injectDismissConfirmDialog(dialog);
            }
        }
    }

    /**
     * A new builder is made for each activityComponent() call.
     */
    public final class ActivityComponentBuilder implements ActivityComponent.Builder {
        private FragmentActivity activity;

        private ActivityComponentBuilder() {}

        @Override
        public ActivityComponentBuilder activity(FragmentActivity activity) {
            // A null activity throws NullPointerException here.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException if activity() was never called.
            Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
            return new ActivityComponentImpl(activity);
        }

        /**
         * Deprecated: the module is checked for null and then discarded, and no provider here
         * reads an ActivityModule.
         */
        @Override
        @Deprecated
        public ActivityComponentBuilder activityModule(vng.com.sdk.internal.core.di.modules.ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
