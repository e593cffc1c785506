/*
 * Turns one Context into the SDK's object graph. Builder.build checks the context and makes a
 * fresh set of modules, and the constructor's single initialize call assigns every Provider field
 * without calling get() itself. Objects appear only when a provider's get() first runs. Scoped
 * providers then hand the same object to SdkCore, the crash registrar, the use cases and every
 * screen. injectUseCase fills each use case through a stateless UseCaseComponentImpl. The activity
 * components turn the parent's providers into per-screen view model providers behind a
 * ViewModelFactory.
 */
package vng.com.sdk.internal.core.di.components;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.components.PassCrashlyticsRegistrar;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import vng.com.sdk.internal.core.PingTracker;
import vng.com.sdk.internal.core.SdkContext;
import vng.com.sdk.internal.core.analytic.AnalyticContext;
import vng.com.sdk.internal.core.analytic.AnalyticsDispatcher;
import vng.com.sdk.internal.core.analytic.AnalyticsTracker;
import vng.com.sdk.internal.core.analytic.ApolloTracker;
import vng.com.sdk.internal.core.analytic.AppsFlyerAdRevenueTracker;
import vng.com.sdk.internal.core.analytic.AppsFlyerTracker;
import vng.com.sdk.internal.core.analytic.CleverTapTracker;
import vng.com.sdk.internal.core.analytic.FacebookTracker;
import vng.com.sdk.internal.core.analytic.FirebaseTracker;
import vng.com.sdk.internal.core.analytic.PassTracker;
import vng.com.sdk.internal.core.analytic.ThinkingDataTracker;
import vng.com.sdk.internal.core.data.models.ConfigBundle;
import vng.com.sdk.internal.core.data.models.ConfigBundleFactory;
import vng.com.sdk.internal.core.data.models.DataModel;
import vng.com.sdk.internal.core.data.models.DefaultOptionsFactory;
import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.InAppMessageQueue;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;
import vng.com.sdk.internal.core.data.models.ResumeTokenStore;
import vng.com.sdk.internal.core.data.models.ResumeTokenStoreFactory;
import vng.com.sdk.internal.core.data.models.TrackingConfig;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.data.models.VoiceController;
import vng.com.sdk.internal.core.di.ViewModelFactory;
import vng.com.sdk.internal.core.di.ViewModelFactoryProvider;
import vng.com.sdk.internal.core.di.modules.AcceptPolicyTrackingRepositoryFactory;
import vng.com.sdk.internal.core.di.modules.ActivityBundleModule;
import vng.com.sdk.internal.core.di.modules.AppModule;
import vng.com.sdk.internal.core.di.modules.BaseModules;
import vng.com.sdk.internal.core.di.modules.CoreModule;
import vng.com.sdk.internal.core.di.modules.EnvironmentModule;
import vng.com.sdk.internal.core.di.modules.ExceptionModule;
import vng.com.sdk.internal.core.di.modules.GameModule;
import vng.com.sdk.internal.core.di.modules.IronSourceModule;
import vng.com.sdk.internal.core.di.modules.LogUseCaseFactory;
import vng.com.sdk.internal.core.di.modules.RepositoryModule;
import vng.com.sdk.internal.core.di.modules.StorageModule;
import vng.com.sdk.internal.core.di.modules.UseCaseModule;
import vng.com.sdk.internal.core.di.modules.UserRepositoryFactory;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.domain.repositories.AcceptPolicyTrackingRepository;
import vng.com.sdk.internal.core.domain.repositories.ApolloTrackingRepository;
import vng.com.sdk.internal.core.domain.repositories.ExtInfoRepository;
import vng.com.sdk.internal.core.domain.repositories.PassLogRepository;
import vng.com.sdk.internal.core.domain.repositories.SessionExchangeRepository;
import vng.com.sdk.internal.core.domain.repositories.UserRepository;
import vng.com.sdk.internal.core.domain.usecases.AcceptPolicyTrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.ApolloTrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.PassLogUseCase;
import vng.com.sdk.internal.core.domain.usecases.UseCase;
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
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateExtInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCase;
import vng.com.sdk.internal.core.exceptions.SdkUncaughtExceptionHandler;
import vng.com.sdk.internal.core.helper.ActivityHelper;
import vng.com.sdk.internal.core.helper.ConfigHolder;
import vng.com.sdk.internal.core.helper.PermissionHelper;
import vng.com.sdk.internal.core.helper.locale.LocaleHelper;
import vng.com.sdk.internal.core.migration.MigrationHelper;
import vng.com.sdk.internal.core.payment.PaymentManager;
import vng.com.sdk.internal.core.social.SocialManager;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;
import vng.com.sdk.internal.core.ui.activities.main.MainViewModel;
import vng.com.sdk.internal.core.ui.base.BaseFragment;
import vng.com.sdk.internal.core.ui.base.BaseFragmentInjector;
import vng.com.sdk.internal.core.ui.base.BaseViewModel2;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordViewModel;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment;
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginViewModel;
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginViewModelFactory;
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment;
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportPresenter;
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportPresenterFactory;
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment;
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingPresenter;
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingPresenterFactory;
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment;
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentViewModel;
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment;
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragmentMembersInjector;
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionViewModel;
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment;
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestPresenter;
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestPresenterFactory;
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment;
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestPresenter;
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestPresenterFactory;
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment;
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterViewModel;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModel;
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModelFactory;
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment;
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserViewModel;
import vng.com.sdk.internal.core.ui.fragments.webview.PopupWebViewFragment;
import vng.com.sdk.internal.core.ui.fragments.webview.UrlFragment;
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment;
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewModel;
import vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgsdkViewModelFactory;
import vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.FragmentMembersInjector;
import vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgsdkViewModel;
import vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.VgsdkWebViewFragment;

/**
 * Dagger component that wires the SDK's singletons, use cases and the subcomponents built on top of them.
 */
public final class DaggerSdkComponent implements SdkComponent {
    /**
     * Provider fields are not final because initialize assigns them after the constructor starts.
     * All of them are set before the constructor returns, and none is reassigned afterwards.
     */
    private Provider<Context> contextInstanceProvider;
    /**
     * The SDK's own context: whatever AppModule.provideContext returns for the builder's context,
     * kept after the first get. Shared preferences, the log database, GameInfo, the messaging
     * client, ActivityHelper, VoiceController, the boot info use case, PaymentManager,
     * MigrationHelper and SdkCore all read this one, not the raw instance.
     */
    private Provider<Context> contextProvider;
    /**
     * Read only by the Firebase, Facebook, AppsFlyer and AppsFlyer ad revenue trackers; no other
     * provider in this component asks for the application context.
     */
    private Provider<Context> applicationContextProvider;
    private Provider<String> preferencesNameProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<PermissionHelper> permissionHelperProvider;
    private Provider<ConfigHolder<UserConfig>> userConfigStoreProvider;
    private Provider<ConfigHolder<GameConfig>> gameConfigStoreProvider;
    private Provider<ConfigHolder<TrackingConfig>> trackingConfigStoreProvider;
    private Provider<String> databaseNameProvider;
    /**
     * One log database per component. The tracking, pass log and accept-policy use cases each
     * receive this same database object when they are first built.
     */
    private Provider<SDKLogDatabase> logDatabaseProvider;
    private Provider<LocaleHelper> localeHelperProvider;
    private Provider<GameInfo> gameInfoProvider;
    private Provider<ConfigBundle> configBundleProvider;
    private Provider<ApolloTrackingRepository> logRepositoryProvider;
    private Provider<TrackingUseCase> logUseCaseProvider;
    private Provider<PassLogRepository> passLogRepositoryProvider;
    /**
     * Written with its full package because the simple name PassLogUseCase already names the
     * imported domain.usecases class that UseCaseComponentImpl injects. This field is typed by the
     * interface that the pass log use case is exposed as.
     */
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.PassLogUseCase> passLogUseCaseProvider;
    private Provider<AcceptPolicyTrackingRepository> acceptPolicyTrackingRepositoryProvider;
    /**
     * Written with its full package for the same reason as the pass log field: the simple name
     * AcceptPolicyTrackingUseCase is taken by the imported domain.usecases class.
     */
    private Provider<vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase> acceptPolicyTrackingUseCaseProvider;
    private Provider<TranslateUseCase> translateUseCaseProvider;
    private Provider<SdkUncaughtExceptionHandler> uncaughtExceptionHandlerProvider;
    private Provider<Object> messagingClientProvider;
    private Provider<AnalyticContext> analyticContextProvider;
    private Provider<FirebaseTracker> firebaseTrackerProvider;
    private Provider<FacebookTracker> facebookTrackerProvider;
    private Provider<AppsFlyerTracker> appsFlyerTrackerProvider;
    private Provider<AppsFlyerAdRevenueTracker> appsFlyerAdRevenueTrackerProvider;
    private Provider<CleverTapTracker> cleverTapTrackerProvider;
    private Provider<ThinkingDataTracker> thinkingDataTrackerProvider;
    private Provider<PassTracker> passTrackerProvider;
    private Provider<ApolloTracker> apolloTrackerProvider;
    private Provider<AnalyticsTracker> analyticsTrackerProvider;
    /**
     * The three coroutine scopes. SdkCore takes all three directly, SdkContext takes the app and
     * main scopes, and PingTracker takes the main scope.
     */
    private Provider<CoroutineScope> mainScopeProvider;
    private Provider<CoroutineScope> ioScopeProvider;
    private Provider<CoroutineScope> appScopeProvider;
    private Provider<String> ironSourceAppKeyProvider;
    private Provider<IronSourceInfo> ironSourceInfoProvider;
    /**
     * Typed as Object and built from the IronSource info; SdkCore's Lazy is its only reader.
     */
    private Provider<Object> ironSourceProvider;
    private Provider<ActivityHelper> activityHelperProvider;
    private Provider<VoiceController> voiceControllerProvider;
    private Provider<BootInfoUseCase> bootInfoUseCaseProvider;
    private Provider<CountryUseCase> countryUseCaseProvider;
    private Provider<GameLoginUseCase> gameLoginUseCaseProvider;
    private Provider<DiscoveryUseCase> discoveryUseCaseProvider;
    private Provider<MessageCountUseCase> messageCountUseCaseProvider;
    private Provider<PaymentManager> paymentManagerProvider;
    private Provider<SocialManager> socialManagerProvider;
    private Provider<MigrationHelper> migrationHelperProvider;
    private Provider<SdkContext> sdkContextProvider;
    /**
     * Made by DefaultOptionsFactory; in this class only ZingPresenter and LoginViewModel read it.
     */
    private Provider<DataModel> dataModelProvider;
    private Provider<ResumeTokenStore> resumeTokenStoreProvider;
    private Provider<PopupLoginUseCase> popupLoginUseCaseProvider;
    private Provider<CreateUserFromSocialUseCase> createUserFromSocialUseCaseProvider;
    private Provider<UpdateUserFromSocialUseCase> updateUserFromSocialUseCaseProvider;
    private Provider<SessionExchangeRepository> sessionExchangeRepositoryProvider;
    private Provider<ExchangeSessionUseCase> exchangeSessionUseCaseProvider;
    private Provider<ProtectGuestUseCase> protectGuestUseCaseProvider;
    private Provider<RecoveryGuestUseCase> recoveryGuestUseCaseProvider;
    private Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider;
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<SecureAccountUseCase> secureAccountUseCaseProvider;
    private Provider<ExtInfoRepository> extInfoRepositoryProvider;
    private Provider<UpdateExtInfoUseCase> updateExtInfoUseCaseProvider;
    private Provider<EmailRegisterUseCase> emailRegisterUseCaseProvider;
    private Provider<EmailForgotPasswordUseCase> emailForgotPasswordUseCaseProvider;
    private Provider<PingTracker> pingTrackerProvider;
    /**
     * Reaches SdkCore as the object itself rather than as a Lazy; no other member of this class
     * reads it.
     */
    private Provider<InAppMessageQueue> inAppMessageQueueProvider;

    /**
     * Private: Builder.build is the only caller, and it always passes freshly made modules. No
     * module is kept in a field. Each one lives on only inside the lambdas, method references and
     * factories that initialize creates.
     */
    private DaggerSdkComponent(AppModule appModule, GameModule gameModule, ExceptionModule exceptionModule,
            UseCaseModule useCaseModule, RepositoryModule repositoryModule, CoreModule coreModule,
            IronSourceModule ironSourceModule, EnvironmentModule environmentModule, StorageModule storageModule,
            Context context) {
        // Must finish before any other member runs, because inject, injectUseCase, the inner
        // components and the lambdas themselves read the provider fields without null checks.
        initialize(appModule, gameModule, exceptionModule, useCaseModule, repositoryModule, coreModule,
                ironSourceModule, environmentModule, storageModule, context);
    }

    /**
     * A factory (ConfigBundleFactory, LogUseCaseFactory) keeps the Provider references it is
     * handed at create time, so a field has to be assigned before any line passes it on; the
     * statement order below follows the dependency order. Fields wrapped in DoubleCheck.provider
     * keep one instance for the life of this component. Fields without it build a new object on
     * every get().
     */
    private void initialize(AppModule appModule, GameModule gameModule, ExceptionModule exceptionModule,
            UseCaseModule useCaseModule, RepositoryModule repositoryModule, CoreModule coreModule,
            IronSourceModule ironSourceModule, EnvironmentModule environmentModule, StorageModule storageModule,
            Context context) {
        // This is the exact context passed to the builder. contextProvider below routes the same
        // object through AppModule as the SDK's own context.
        contextInstanceProvider = InstanceFactory.create(context);
        // AppModule.provideContext runs once, on the first get, and every later reader receives
        // that one result.
        contextProvider = DoubleCheck.provider(() -> appModule.provideContext(contextInstanceProvider.get()));
        // The application context is asked of AppModule separately from the SDK context, and it is
        // also fixed after its first get.
        applicationContextProvider = DoubleCheck.provider(
                () -> appModule.provideApplicationContext(contextInstanceProvider.get()));
        // Takes no inputs. The name is fetched once and reused for the one SharedPreferences
        // object.
        preferencesNameProvider = DoubleCheck.provider(appModule::providePreferencesName);
        // PermissionHelper and the config stores read one SharedPreferences object.
        sharedPreferencesProvider = DoubleCheck.provider(
                () -> appModule.provideSharedPreferences(contextProvider.get(), preferencesNameProvider.get()));
        // One PermissionHelper for the component. SdkCore, PermissionFragment and the pass log and
        // accept-policy use cases all receive it.
        permissionHelperProvider = DoubleCheck.provider(() -> new PermissionHelper(sharedPreferencesProvider.get()));
        // The config stores are singletons. SdkCore, the use cases, the trackers and the screens
        // all receive these same store objects, so a write through one caller is visible to every
        // other.
        userConfigStoreProvider = DoubleCheck.provider(
                () -> storageModule.provideUserConfigStore(sharedPreferencesProvider.get()));
        gameConfigStoreProvider = DoubleCheck.provider(
                () -> storageModule.provideGameConfigStore(sharedPreferencesProvider.get()));
        trackingConfigStoreProvider = DoubleCheck.provider(
                () -> storageModule.provideTrackingConfigStore(sharedPreferencesProvider.get()));
        // The database name is fixed on its first get, like the preferences name, and the log
        // database below is opened under it.
        databaseNameProvider = DoubleCheck.provider(storageModule::provideDatabaseName);
        // The database is only created when something first asks for it, for instance the first
        // get of the tracking, pass log or accept-policy use case.
        logDatabaseProvider = DoubleCheck.provider(
                () -> storageModule.provideLogDatabase(contextProvider.get(), databaseNameProvider.get()));
        // LocaleHelper reads the game config store. SdkCore, MainActivity and LoginViewModel share
        // this instance.
        localeHelperProvider = DoubleCheck.provider(() -> new LocaleHelper(gameConfigStoreProvider.get()));
        // GameInfo is the hub of this graph: the trackers, the use cases and the screens depend on
        // it.
        gameInfoProvider = DoubleCheck.provider(() -> gameModule.provideGameInfo(contextProvider.get()));
        // ConfigBundleFactory receives the two store providers, not their values, so the stores
        // are only built when the bundle is. SdkCore and SdkContext take the bundle through Lazy
        // wrappers and both end up with this same object.
        configBundleProvider = DoubleCheck.provider(
                ConfigBundleFactory.create(gameConfigStoreProvider, userConfigStoreProvider));
        // No repository provider in this component is scoped. The use cases built over them are,
        // because each keeps its own state (its log sends, its migration), and each is handed to
        // the use case component once, when it is built.
        logRepositoryProvider = repositoryModule::provideApolloTrackingRepository;
        // Kept in a local instead of a field. The factory is reachable only through
        // logUseCaseProvider below, so every TrackingUseCase the component hands out has gone
        // through injectUseCase and the DoubleCheck.
        Provider<TrackingUseCase> logUseCaseFactory = LogUseCaseFactory.create(useCaseModule, logRepositoryProvider,
                logDatabaseProvider, gameInfoProvider);
        // injectUseCase sits inside the DoubleCheck lambda, so injection happens once, on the
        // first get, and later gets return the same injected object. Example: SdkCore's Lazy and
        // ApolloTracker both end up holding this one TrackingUseCase.
        logUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(logUseCaseFactory.get()));
        // A method reference, so each get calls RepositoryModule again. Its only get sits inside
        // the pass log singleton below, so in practice the module is asked once.
        passLogRepositoryProvider = repositoryModule::providePassLogRepository;
        // PassTracker is this use case's only reader in this class, so the pass log use case is
        // first built when AnalyticsTracker is.
        passLogUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(useCaseModule.providePassLogUseCase(
                gameInfoProvider.get(), passLogRepositoryProvider.get(), logDatabaseProvider.get(),
                permissionHelperProvider.get())));
        // Read once, by the accept-policy use case below.
        acceptPolicyTrackingRepositoryProvider = AcceptPolicyTrackingRepositoryFactory.create(repositoryModule);
        // SdkCore and LoginViewModel both receive this one instance. It also takes the tracking
        // config store, which PassTracker and SdkCore hold as well.
        acceptPolicyTrackingUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(
                useCaseModule.provideAcceptPolicyTrackingUseCase(gameInfoProvider.get(), permissionHelperProvider.get(),
                        acceptPolicyTrackingRepositoryProvider.get(), logDatabaseProvider.get(),
                        trackingConfigStoreProvider.get())));
        // Neither scoped nor passed through injectUseCase, so every EmptyViewModel that is built
        // gets a translate use case straight from UseCaseModule.
        translateUseCaseProvider = useCaseModule::provideTranslateUseCase;
        // ExceptionModule is asked for the handler once and the result is kept.
        uncaughtExceptionHandlerProvider = DoubleCheck.provider(exceptionModule::provideUncaughtExceptionHandler);
        // Typed as Object. CleverTapTracker receives it unchanged, and its concrete type is
        // whatever EnvironmentModule returns.
        messagingClientProvider = DoubleCheck.provider(
                () -> environmentModule.provideMessagingClient(contextProvider.get()));
        // One AnalyticContext, shared by AnalyticsTracker and PassTracker.
        analyticContextProvider = DoubleCheck.provider(AnalyticContext::new);
        // The four SDK trackers that need a context are all built from the application context and
        // GameInfo, and each is kept once.
        firebaseTrackerProvider = DoubleCheck.provider(
                () -> new FirebaseTracker(applicationContextProvider.get(), gameInfoProvider.get()));
        facebookTrackerProvider = DoubleCheck.provider(
                () -> new FacebookTracker(applicationContextProvider.get(), gameInfoProvider.get()));
        appsFlyerTrackerProvider = DoubleCheck.provider(
                () -> new AppsFlyerTracker(applicationContextProvider.get(), gameInfoProvider.get()));
        appsFlyerAdRevenueTrackerProvider = DoubleCheck.provider(
                () -> new AppsFlyerAdRevenueTracker(applicationContextProvider.get(), gameInfoProvider.get()));
        cleverTapTrackerProvider = DoubleCheck.provider(
                () -> new CleverTapTracker(messagingClientProvider.get(), gameInfoProvider.get()));
        // ThinkingDataTracker takes only GameInfo, so building it pulls in the SDK context through
        // GameModule and nothing else.
        thinkingDataTrackerProvider = DoubleCheck.provider(() -> new ThinkingDataTracker(gameInfoProvider.get()));
        // The one tracker with four inputs. Its first get also builds the pass log use case, the
        // pass log repository, the log database, PermissionHelper and the shared preferences
        // behind it. It also builds the tracking config store and the shared AnalyticContext.
        passTrackerProvider = DoubleCheck.provider(() -> new PassTracker(gameInfoProvider.get(),
                passLogUseCaseProvider.get(), trackingConfigStoreProvider.get(), analyticContextProvider.get()));
        // The tracker of notification events (pushes, in-app messages, tokens), over the Apollo log sends.
        apolloTrackerProvider = DoubleCheck.provider(() -> new ApolloTracker(gameInfoProvider.get(), logUseCaseProvider.get()));
        // AnalyticsTracker takes every tracker, and every tracker is a singleton. Its first get()
        // therefore builds all of them together with the CleverTap client.
        analyticsTrackerProvider = DoubleCheck.provider(() -> new AnalyticsTracker(analyticsDispatchers(),
                analyticContextProvider.get(), gameConfigStoreProvider.get()));
        // provideMainScope takes nothing. The I/O scope on the next line is made from it, so
        // asking for the I/O scope first still creates the main scope first.
        mainScopeProvider = DoubleCheck.provider(coreModule::provideMainScope);
        ioScopeProvider = DoubleCheck.provider(() -> coreModule.provideIoScope(mainScopeProvider.get()));
        // The app scope is made independently of the other two.
        appScopeProvider = DoubleCheck.provider(coreModule::provideAppScope);
        // The IronSource app key is fetched once. The info is built from it, and the IronSource
        // object is built from the info.
        ironSourceAppKeyProvider = DoubleCheck.provider(ironSourceModule::provideAppKey);
        // Built from the IronSource app key singleton above. SdkCore and EmptyViewModel share this
        // one info object.
        ironSourceInfoProvider = DoubleCheck.provider(
                () -> ironSourceModule.provideIronSourceInfo(ironSourceAppKeyProvider.get()));
        // Typed as Object. It is built from the shared info and read only by SdkCore, through a
        // Lazy.
        ironSourceProvider = DoubleCheck.provider(() -> ironSourceModule.provideIronSource(ironSourceInfoProvider.get()));
        // ActivityHelper is shared by PaymentManager, SocialManager, SdkCore and LoginViewModel.
        activityHelperProvider = DoubleCheck.provider(() -> new ActivityHelper(contextProvider.get()));
        // VoiceController goes only to SdkCore.
        voiceControllerProvider = DoubleCheck.provider(() -> new VoiceController(contextProvider.get()));
        // SdkCore, SdkContext (through a Lazy) and LoginViewModel all see this same injected boot
        // info use case.
        bootInfoUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(useCaseModule.provideBootInfoUseCase(
                contextProvider.get(), gameInfoProvider.get(), gameConfigStoreProvider.get())));
        // The country use case reads the game config store; SdkCore and LoginViewModel share it.
        countryUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideCountryUseCase(gameConfigStoreProvider.get())));
        // The game login use case reads the user config store and is shared by SdkCore,
        // ZingPresenter and LoginViewModel.
        gameLoginUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideGameLoginUseCase(userConfigStoreProvider.get())));
        // Takes nothing from the graph, yet it is still injected and kept once; only SdkCore reads
        // it.
        discoveryUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(useCaseModule.provideDiscoveryUseCase()));
        // Needs only GameInfo and goes only to SdkCore.
        messageCountUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideMessageCountUseCase(gameInfoProvider.get())));
        // One PaymentManager for the component: SdkCore and the payment screen share its store
        // connection and the receipts waiting for verification.
        paymentManagerProvider = DoubleCheck.provider(() -> new PaymentManager(contextProvider.get(),
                gameInfoProvider.get(), gameConfigStoreProvider.get(), userConfigStoreProvider.get(),
                activityHelperProvider.get()));
        // Built from GameInfo and ActivityHelper; SdkCore and LoginViewModel share it.
        socialManagerProvider = DoubleCheck.provider(
                () -> new SocialManager(gameInfoProvider.get(), activityHelperProvider.get()));
        // Reads the SDK context and both the game and user config stores; SdkCore and SdkContext
        // share this instance.
        migrationHelperProvider = DoubleCheck.provider(() -> new MigrationHelper(contextProvider.get(),
                gameConfigStoreProvider.get(), userConfigStoreProvider.get()));
        // SdkContext takes its members as Lazy, so building it builds none of them.
        sdkContextProvider = DoubleCheck.provider(() -> new SdkContext(appScopeProvider.get(),
                DoubleCheck.lazy(configBundleProvider), DoubleCheck.lazy(bootInfoUseCaseProvider),
                DoubleCheck.lazy(migrationHelperProvider), DoubleCheck.lazy(gameInfoProvider), mainScopeProvider.get()));
        // The login flow's analytics id and the resume token are shared by every login screen.
        dataModelProvider = DoubleCheck.provider(DefaultOptionsFactory.create());
        // The resume token store is shared by the create-user-from-social and recovery-guest use
        // cases, LoginViewModel, RecoveryGuestPresenter and VgsdkViewModel.
        resumeTokenStoreProvider = DoubleCheck.provider(ResumeTokenStoreFactory.create());
        // Takes no inputs; LoginViewModel is its only reader.
        popupLoginUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(useCaseModule.providePopupLoginUseCase()));
        // Shared by ZingPresenter, EmailLoginViewModel and LoginViewModel. It holds the same
        // resume token store that LoginViewModel holds.
        createUserFromSocialUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(
                useCaseModule.provideCreateUserFromSocialUseCase(gameConfigStoreProvider.get(),
                        resumeTokenStoreProvider.get())));
        // The update-user-from-social use case is read only by LoginViewModel.
        updateUserFromSocialUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(
                useCaseModule.provideUpdateUserFromSocialUseCase(gameConfigStoreProvider.get())));
        // Each get calls RepositoryModule again, but only the exchange use case singleton reads
        // it, so in practice the module is asked once.
        sessionExchangeRepositoryProvider = repositoryModule::provideSessionExchangeRepository;
        exchangeSessionUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(
                useCaseModule.provideExchangeSessionUseCase(sessionExchangeRepositoryProvider.get())));
        // Takes no inputs; ProtectGuestPresenter is its reader.
        protectGuestUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideProtectGuestUseCase()));
        // Holds the shared resume token store; RecoveryGuestPresenter is its reader.
        recoveryGuestUseCaseProvider = DoubleCheck.provider(() -> injectUseCase(useCaseModule.provideRecoveryGuestUseCase(
                gameConfigStoreProvider.get(), resumeTokenStoreProvider.get())));
        // Read by ZingPresenter and GuestForgotPasswordViewModel, which share this one instance.
        forgotPasswordUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideForgotPasswordUseCase()));
        // UserRepositoryFactory wraps RepositoryModule; the secure-account use case below is its
        // only reader.
        userRepositoryProvider = UserRepositoryFactory.create(repositoryModule);
        secureAccountUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideSecureAccountUseCase(userRepositoryProvider.get())));
        // Works like the session exchange repository: one module call per get, made once by the
        // ext-info singleton below. That singleton's only reader is UpdateUserViewModel.
        extInfoRepositoryProvider = repositoryModule::provideExtInfoRepository;
        updateExtInfoUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideUpdateExtInfoUseCase(extInfoRepositoryProvider.get())));
        // The email register and email forgot-password use cases each feed exactly one view model.
        emailRegisterUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideEmailRegisterUseCase(gameConfigStoreProvider.get())));
        emailForgotPasswordUseCaseProvider = DoubleCheck.provider(
                () -> injectUseCase(useCaseModule.provideEmailForgotPasswordUseCase()));
        // PingTracker reads the game config store and runs on the main scope; only SdkCore holds
        // it.
        pingTrackerProvider = DoubleCheck.provider(
                () -> new PingTracker(gameConfigStoreProvider.get(), mainScopeProvider.get()));
        // Has a no-argument constructor and is kept once for the component.
        inAppMessageQueueProvider = DoubleCheck.provider(InAppMessageQueue::new);
    }

    /**
     * The only way to get a Builder from outside; context() must be called before build().
     */
    public static SdkComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Called only from the AnalyticsTracker lambda, so it runs once per component. The size hint 8
     * matches the eight add calls. Each get either builds a tracker or returns the one already
     * built, and a null tracker would make SetBuilder throw NullPointerException.
     */
    private Set<AnalyticsDispatcher> analyticsDispatchers() {
        return SetBuilder.<AnalyticsDispatcher>newSetBuilder(8)
                .add(firebaseTrackerProvider.get())
                .add(facebookTrackerProvider.get())
                .add(appsFlyerTrackerProvider.get())
                .add(appsFlyerAdRevenueTrackerProvider.get())
                .add(cleverTapTrackerProvider.get())
                .add(thinkingDataTrackerProvider.get())
                .add(passTrackerProvider.get())
                .add(apolloTrackerProvider.get())
                .build();
    }

    /**
     * A use case gets its @Inject members the way the use cases ask for them: it hands itself to a
     * use case component (UseCase.inject).
     */
    private <T extends UseCase<?, ?, ?, ?>> T injectUseCase(T useCase) {
        // A new UseCaseComponentImpl per call costs nothing, since it keeps no state. Example: the
        // first bootInfoUseCaseProvider.get() makes the use case from UseCaseModule and passes it
        // here. DoubleCheck then stores the returned object for every later get.
        useCase.inject(new UseCaseComponentImpl());
        return useCase;
    }

    /**
     * A new builder per call; each UseCaseComponent it builds reads the same parent singletons.
     */
    @Override
    public UseCaseComponent.Builder useCaseComponent() {
        return new UseCaseComponentBuilder();
    }

    /**
     * The returned builder needs an activity before build(). Its factory then makes one screen
     * component per injectBundle call.
     */
    @Override
    public ActivityComponent.Builder activityComponentBuilder() {
        return new ActivityComponentBuilder();
    }

    /**
     * Almost every member goes in as a Lazy, so nothing behind it is created until SdkCore first
     * calls get(). A Lazy over a DoubleCheck provider hands back that same singleton. The three
     * coroutine scopes and the in-app message queue are the exceptions: they are resolved during
     * this call.
     */
    private vng.com.sdk.internal.core.SdkCore injectSdkCore(vng.com.sdk.internal.core.SdkCore sdkCore) {
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectContext(sdkCore, DoubleCheck.lazy(contextProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectPermissionHelper(sdkCore,
                DoubleCheck.lazy(permissionHelperProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectConfigBundle(sdkCore, DoubleCheck.lazy(configBundleProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectGameInfo(sdkCore, DoubleCheck.lazy(gameInfoProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectLocaleHelper(sdkCore, DoubleCheck.lazy(localeHelperProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectLogUseCase(sdkCore, DoubleCheck.lazy(logUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectAcceptPolicyTrackingUseCase(sdkCore,
                DoubleCheck.lazy(acceptPolicyTrackingUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectUncaughtExceptionHandler(sdkCore,
                DoubleCheck.lazy(uncaughtExceptionHandlerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectAnalyticsTracker(sdkCore,
                DoubleCheck.lazy(analyticsTrackerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectGameConfigStore(sdkCore, DoubleCheck.lazy(gameConfigStoreProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectUserConfigStore(sdkCore, DoubleCheck.lazy(userConfigStoreProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectTrackingConfigStore(sdkCore,
                DoubleCheck.lazy(trackingConfigStoreProvider));
        // Resolving the main scope here means the next line's I/O scope reuses it instead of
        // creating one.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMainScope(sdkCore, mainScopeProvider.get());
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectIoScope(sdkCore, ioScopeProvider.get());
        // The same app scope object that SdkContext receives when it is built.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectAppScope(sdkCore, appScopeProvider.get());
        // CleverTapTracker is handed the same client, so SdkCore and the tracker share one
        // messaging client.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMessagingClient(sdkCore, DoubleCheck.lazy(messagingClientProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectIronSourceInfo(sdkCore, DoubleCheck.lazy(ironSourceInfoProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectIronSource(sdkCore, DoubleCheck.lazy(ironSourceProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectActivityHelper(sdkCore, DoubleCheck.lazy(activityHelperProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectVoiceController(sdkCore,
                DoubleCheck.lazy(voiceControllerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectBootInfoUseCase(sdkCore, DoubleCheck.lazy(bootInfoUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectCountryUseCase(sdkCore, DoubleCheck.lazy(countryUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectGameLoginUseCase(sdkCore,
                DoubleCheck.lazy(gameLoginUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectDiscoveryUseCase(sdkCore,
                DoubleCheck.lazy(discoveryUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMessageCountUseCase(sdkCore,
                DoubleCheck.lazy(messageCountUseCaseProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectPaymentManager(sdkCore, DoubleCheck.lazy(paymentManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectSocialManager(sdkCore, DoubleCheck.lazy(socialManagerProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectMigrationHelper(sdkCore,
                DoubleCheck.lazy(migrationHelperProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectSdkContext(sdkCore, DoubleCheck.lazy(sdkContextProvider));
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectPingTracker(sdkCore, DoubleCheck.lazy(pingTrackerProvider));
        // The in-app message queue goes in as itself, so injecting SdkCore creates it.
        vng.com.sdk.internal.core.SdkCore_MembersInjector.injectInAppMessageQueue(sdkCore, inAppMessageQueueProvider.get());
        return sdkCore;
    }

    /**
     * Each call puts new Lazy wrappers into SdkCore. Scoped values stay the same objects.
     */
    @Override
    public void inject(vng.com.sdk.internal.core.SdkCore sdkCore) {
        injectSdkCore(sdkCore);
    }

    /**
     * The registrar's mark on crash reports: the game's app id (e) and the game config store (f_2).
     */
    @Override
    public void inject(PassCrashlyticsRegistrar registrar) {
        // gameInfoProvider.get() builds GameInfo here if nothing has built it yet, and with it the
        // SDK context. getGameId is read at injection time.
        registrar.e = gameInfoProvider.get().getGameId();
        // The store object itself, the same one that SdkCore and the use cases hold.
        registrar.f_2 = gameConfigStoreProvider.get();
    }

    /**
     * Holds no state of its own. A use case receives the component's singletons.
     */
    public final class UseCaseComponentImpl implements UseCaseComponent {
        /**
         * Private: made only by injectUseCase and UseCaseComponentBuilder.
         */
        private UseCaseComponentImpl() {}

        @Override
        public void inject(AcceptPolicyTrackingUseCase useCase) {
            // The same user config store object that SdkCore, the screens and the other use cases
            // hold.
            useCase.userConfig = DaggerSdkComponent.this.userConfigStoreProvider.get();
        }

        /**
         * ApolloTrackingUseCase has no @Inject members.
         */
        @Override
        public void inject(ApolloTrackingUseCase useCase) {}

        /**
         * PassLogUseCase has no @Inject members.
         */
        @Override
        public void inject(PassLogUseCase useCase) {}
    }

    /**
     * Each build() returns a fresh component with no state of its own.
     */
    public final class UseCaseComponentBuilder implements UseCaseComponent.Builder {
        private UseCaseComponentBuilder() {}

        @Override
        public UseCaseComponent build() {
            return new UseCaseComponentImpl();
        }
    }

    /**
     * Static, unlike the other builders here, because it has to exist before any component does.
     */
    public static final class Builder implements SdkComponent.Builder {
        /**
         * Stays null until context() is called, and build() refuses to go on while it is null.
         */
        private Context context;

        private Builder() {}

        @Override
        public Builder context(Context context) {
            // A null context throws NullPointerException here, not at build(). Calling context()
            // twice keeps the later context.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public SdkComponent build() {
            // Throws IllegalStateException if context() was never called. Every build() creates
            // fresh instances of all the modules, so two built components share no singletons:
            // each has its own stores, trackers and scopes.
            Preconditions.checkBuilderRequirement(context, Context.class);
            return new DaggerSdkComponent(new AppModule(), new GameModule(), new ExceptionModule(), new UseCaseModule(),
                    new RepositoryModule(), new CoreModule(), new IronSourceModule(), new EnvironmentModule(),
                    new StorageModule(), context);
        }
    }

    /**
     * Tied to the one FragmentActivity passed to its builder. The components it makes for the
     * activity's screens read that activity.
     */
    public final class ActivityComponentFactoryImpl implements ActivityComponent.Factory {
        private Provider<FragmentActivity> activityProvider;

        private ActivityComponentFactoryImpl(FragmentActivity activity) {
            // The builder has already rejected a null activity; InstanceFactory.create would throw
            // NullPointerException on one.
            initialize(activity);
        }

        private void initialize(FragmentActivity activity) {
            activityProvider = InstanceFactory.create(activity);
        }

        /**
         * A null module throws NullPointerException. Each call creates a new screen component with a
         * new set of view model providers.
         */
        @Override
        public ActivityComponent injectBundle(ActivityBundleModule module) {
            Preconditions.checkNotNull(module);
            // The screen component keeps the module itself. Its ViewModelFactory asks the module
            // for the lifecycle, owner and bundle again on every injection.
            return new ActivityComponentImpl(module);
        }

        /**
         * Inner class of the factory: one is made per injectBundle call, and it reads the outer
         * component's providers through DaggerSdkComponent.this.
         */
        public final class ActivityComponentImpl implements ActivityComponent {
            private Provider<MainViewModel> mainViewModelProvider;
            private Provider<WebViewModel> webViewModelProvider;
            private Provider<EmptyViewModel> emptyViewModelProvider;
            private Provider<ProtectGuestPresenter> protectGuestPresenterProvider;
            private Provider<ZingPresenter> zingPresenterProvider;
            private Provider<EmailLoginViewModel> emailLoginViewModelProvider;
            private Provider<UpdateUserViewModel> updateUserViewModelProvider;
            private Provider<SupportPresenter> supportPresenterProvider;
            private Provider<RecoveryGuestPresenter> recoveryGuestPresenterProvider;
            private Provider<GuestForgotPasswordViewModel> guestForgotPasswordViewModelProvider;
            private Provider<SecureAccountViewModel> secureAccountViewModelProvider;
            private Provider<PermissionViewModel> permissionViewModelProvider;
            private Provider<LoginViewModel> loginViewModelProvider;
            private Provider<EmailForgotPasswordViewModel> emailForgotPasswordViewModelProvider;
            private Provider<EmailRegisterViewModel> emailRegisterViewModelProvider;
            private Provider<PaymentViewModel> paymentViewModelProvider;
            private Provider<VgsdkViewModel> vgsdkViewModelProvider;
            /**
             * Read by viewModelFactory on every call, for the lifecycle, owner and bundle.
             */
            private final ActivityBundleModule module;

            private ActivityComponentImpl(ActivityBundleModule module) {
                this.module = module;
                // Runs in the constructor because viewModelProviders reads every field it assigns.
                initialize();
            }

            /**
             * Rebuilt on every call. Guava rejects a repeated class key at build() with
             * IllegalArgumentException. The raw casts are needed because a Provider of a concrete
             * view model is not a Provider<BaseViewModel2>.
             */
            @SuppressWarnings({"unchecked", "rawtypes"})
            private Map<Class<? extends BaseViewModel2>, Provider<BaseViewModel2>> viewModelProviders() {
                return ImmutableMap.<Class<? extends BaseViewModel2>, Provider<BaseViewModel2>>builderWithExpectedSize(17)
                        .put(PermissionViewModel.class, (Provider) permissionViewModelProvider)
                        .put(MainViewModel.class, (Provider) mainViewModelProvider)
                        .put(LoginViewModel.class, (Provider) loginViewModelProvider)
                        .put(ProtectGuestPresenter.class, (Provider) protectGuestPresenterProvider)
                        .put(WebViewModel.class, (Provider) webViewModelProvider)
                        .put(ZingPresenter.class, (Provider) zingPresenterProvider)
                        .put(EmailLoginViewModel.class, (Provider) emailLoginViewModelProvider)
                        .put(EmailForgotPasswordViewModel.class, (Provider) emailForgotPasswordViewModelProvider)
                        .put(EmailRegisterViewModel.class, (Provider) emailRegisterViewModelProvider)
                        .put(UpdateUserViewModel.class, (Provider) updateUserViewModelProvider)
                        .put(PaymentViewModel.class, (Provider) paymentViewModelProvider)
                        .put(EmptyViewModel.class, (Provider) emptyViewModelProvider)
                        .put(SupportPresenter.class, (Provider) supportPresenterProvider)
                        .put(RecoveryGuestPresenter.class, (Provider) recoveryGuestPresenterProvider)
                        .put(GuestForgotPasswordViewModel.class, (Provider) guestForgotPasswordViewModelProvider)
                        .put(SecureAccountViewModel.class, (Provider) secureAccountViewModelProvider)
                        .put(VgsdkViewModel.class, (Provider) vgsdkViewModelProvider).build();
            }

            /**
             * A new ViewModelFactory is made for every activity or fragment injection, with a
             * freshly built provider map and this screen's lifecycle, owner and arguments.
             */
            private ViewModelFactory viewModelFactory() {
                // The three module calls run again on each injection, so a screen injected later
                // receives whatever the module returns at that time.
                return ViewModelFactoryProvider.newInstance(viewModelProviders(), module.provideLifecycle(),
                        module.provideOwner(), module.provideBundle());
            }

            /**
             * Besides its ViewModelFactory, MainActivity receives the shared LocaleHelper.
             */
            private MainActivity injectMainActivity(MainActivity activity) {
                activity.factory = viewModelFactory();
                // The component's LocaleHelper singleton, the same object SdkCore holds.
                activity.localeHelper = DaggerSdkComponent.this.localeHelperProvider.get();
                return activity;
            }

            /**
             * Used by every fragment except PermissionFragment and VgsdkWebViewFragment, which go
             * through their own members injectors.
             */
            private <F extends BaseFragment<?, ?>> F injectFragment(F fragment) {
                BaseFragmentInjector.injectFactory(fragment, viewModelFactory());
                return fragment;
            }

            @Override
            public void inject(MainActivity activity) {
                injectMainActivity(activity);
            }

            @Override
            public void inject(PermissionFragment fragment) {
                // PermissionFragment also needs PermissionHelper, so it uses its own injector.
                // That injector is handed viewModelFactory as a method reference and the
                // component's PermissionHelper provider, rather than built values.
                PermissionFragmentMembersInjector.create(this::viewModelFactory,
                        DaggerSdkComponent.this.permissionHelperProvider).injectMembers(fragment);
            }

            @Override
            public void inject(LoginFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(ProtectGuestFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(WebViewFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(UrlFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(PopupWebViewFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(ZingLoginFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(EmailLoginFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(EmailForgotPasswordFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(EmailRegisterFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(UpdateUserFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(PaymentFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(EmptyFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(SupportFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(RecoveryGuestFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(GuestForgotPasswordFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(SecureAccountFragment fragment) {
                injectFragment(fragment);
            }

            @Override
            public void inject(VgsdkWebViewFragment fragment) {
                // Goes through FragmentMembersInjector, with viewModelFactory passed as a method
                // reference.
                FragmentMembersInjector.create(this::viewModelFactory).injectMembers(fragment);
            }

            /**
             * No view model provider here is wrapped in DoubleCheck, so each get() builds a new
             * view model. Whether an instance is reused across calls is up to ViewModelFactory.
             * The inputs are the parent's providers, so view models share its singletons.
             */
            private void initialize() {
                // A local alias for the outer component, read by the lambdas below when they run.
                DaggerSdkComponent component = DaggerSdkComponent.this;
                // MainViewModel, WebViewModel and PermissionViewModel take no arguments, so a
                // constructor reference is enough.
                mainViewModelProvider = MainViewModel::new;
                webViewModelProvider = WebViewModel::new;
                // Mixes an unscoped input with two shared ones. The translate use case is asked of
                // UseCaseModule anew for each view model, while GameInfo and the IronSource info
                // are shared.
                emptyViewModelProvider = () -> new EmptyViewModel(component.translateUseCaseProvider.get(),
                        component.gameInfoProvider.get(), component.ironSourceInfoProvider.get());
                // The presenter factories receive the component's providers rather than values.
                protectGuestPresenterProvider = ProtectGuestPresenterFactory.create(
                        component.protectGuestUseCaseProvider, component.userConfigStoreProvider,
                        component.gameInfoProvider);
                zingPresenterProvider = ZingPresenterFactory.create(component.gameInfoProvider,
                        component.createUserFromSocialUseCaseProvider, component.forgotPasswordUseCaseProvider,
                        component.gameLoginUseCaseProvider, component.userConfigStoreProvider,
                        component.dataModelProvider);
                // Reads three component singletons each time a view model is built.
                emailLoginViewModelProvider = () -> new EmailLoginViewModel(component.gameInfoProvider.get(),
                        component.createUserFromSocialUseCaseProvider.get(), component.userConfigStoreProvider.get());
                // The ext-info use case here is the singleton built over the ext-info repository.
                updateUserViewModelProvider = () -> new UpdateUserViewModel(
                        component.updateExtInfoUseCaseProvider.get(), component.gameInfoProvider.get());
                // SupportPresenter depends only on the game config store.
                supportPresenterProvider = SupportPresenterFactory.create(component.gameConfigStoreProvider);
                recoveryGuestPresenterProvider = RecoveryGuestPresenterFactory.create(
                        component.recoveryGuestUseCaseProvider, component.gameInfoProvider,
                        component.userConfigStoreProvider, component.resumeTokenStoreProvider);
                guestForgotPasswordViewModelProvider = () -> new GuestForgotPasswordViewModel(
                        component.forgotPasswordUseCaseProvider.get(), component.gameInfoProvider.get());
                // Reads the user store, GameInfo and the secure-account singleton built over the
                // user repository.
                secureAccountViewModelProvider = SecureAccountViewModelFactory.create(
                        component.userConfigStoreProvider, component.gameInfoProvider,
                        component.secureAccountUseCaseProvider);
                permissionViewModelProvider = PermissionViewModel::new;
                // Sixteen providers. They are GameInfo and eight use cases: country, boot info,
                // popup login, create and update user from social, game login, accept policy and
                // session exchange. The rest are LocaleHelper, ActivityHelper, SocialManager, the
                // data model and the user, game and resume token stores.
                loginViewModelProvider = LoginViewModelFactory.create(component.gameInfoProvider,
                        component.countryUseCaseProvider, component.bootInfoUseCaseProvider,
                        component.popupLoginUseCaseProvider, component.createUserFromSocialUseCaseProvider,
                        component.updateUserFromSocialUseCaseProvider, component.gameLoginUseCaseProvider,
                        component.localeHelperProvider, component.activityHelperProvider,
                        component.socialManagerProvider, component.acceptPolicyTrackingUseCaseProvider,
                        component.dataModelProvider, component.userConfigStoreProvider,
                        component.gameConfigStoreProvider, component.resumeTokenStoreProvider,
                        component.exchangeSessionUseCaseProvider);
                // The email forgot-password and email register view models each pair one use case
                // with GameInfo.
                emailForgotPasswordViewModelProvider = () -> new EmailForgotPasswordViewModel(
                        component.emailForgotPasswordUseCaseProvider.get(), component.gameInfoProvider.get());
                emailRegisterViewModelProvider = () -> new EmailRegisterViewModel(
                        component.emailRegisterUseCaseProvider.get(), component.gameInfoProvider.get());
                // The payment screen and SdkCore share the one PaymentManager.
                paymentViewModelProvider = () -> new PaymentViewModel(component.paymentManagerProvider.get());
                // Reads only the resume token store.
                vgsdkViewModelProvider = VgsdkViewModelFactory.create(component.resumeTokenStoreProvider);
            }
        }
    }

    /**
     * A new builder is made for each activityComponentBuilder call.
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
        public ActivityComponent.Factory build() {
            // Throws IllegalStateException when activity() was never called.
            Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
            return new ActivityComponentFactoryImpl(activity);
        }

        /**
         * The modules are checked for null and then discarded, because they bind nothing the
         * activity's components take.
         */
        @Override
        public ActivityComponentBuilder use(BaseModules modules) {
            Preconditions.checkNotNull(modules);
            return this;
        }
    }
}
