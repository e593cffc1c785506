/*
 * Supplies SdkCore's dependencies by writing straight into its fields, so those fields must not be
 * private. Most values arrive as dagger Lazy wrappers, whose objects are created only on their
 * first get(). The three coroutine scopes and the InAppMessageQueue are passed as ready instances.
 * No setter checks its argument, and each writes only its own field, so call order does not
 * matter; until a setter runs, its field keeps the default null.
 */
package vng.com.sdk.internal.core;

import android.content.Context;

import dagger.Lazy;

import kotlinx.coroutines.CoroutineScope;

import vng.com.sdk.internal.core.analytic.AnalyticsTracker;
import vng.com.sdk.internal.core.data.models.ConfigBundle;
import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.InAppMessageQueue;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;
import vng.com.sdk.internal.core.data.models.TrackingConfig;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.data.models.VoiceController;
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase;
import vng.com.sdk.internal.core.exceptions.SdkUncaughtExceptionHandler;
import vng.com.sdk.internal.core.helper.ActivityHelper;
import vng.com.sdk.internal.core.helper.ConfigHolder;
import vng.com.sdk.internal.core.helper.PermissionHelper;
import vng.com.sdk.internal.core.helper.locale.LocaleHelper;
import vng.com.sdk.internal.core.migration.MigrationHelper;
import vng.com.sdk.internal.core.payment.PaymentManager;
import vng.com.sdk.internal.core.social.SocialManager;

/**
 * Sets SdkCore's @Inject fields, one static setter each, as the SDK's component calls them.
 */
public final class SdkCore_MembersInjector {
    /**
     * Private constructor: the class only groups static setters and is never instantiated.
     */
    private SdkCore_MembersInjector() {}

    /**
     * Stores a Lazy<Context>, so resolving the context waits until SdkCore first calls get() on
     * contextLazy.
     */
    public static void injectContext(SdkCore instance, Lazy<Context> context) {
        instance.contextLazy = context;
    }

    public static void injectPermissionHelper(SdkCore instance, Lazy<PermissionHelper> permissionHelper) {
        instance.permissionHelperLazy = permissionHelper;
    }

    public static void injectConfigBundle(SdkCore instance, Lazy<ConfigBundle> configBundle) {
        instance.configLazy = configBundle;
    }

    public static void injectGameInfo(SdkCore instance, Lazy<GameInfo> gameInfo) {
        instance.gameInfoLazy = gameInfo;
    }

    public static void injectLocaleHelper(SdkCore instance, Lazy<LocaleHelper> localeHelper) {
        instance.localeHelperLazy = localeHelper;
    }

    /**
     * The parameter name differs from the field: the tracking use case lands in
     * apolloTrackingUseCaseLazy.
     */
    public static void injectLogUseCase(SdkCore instance, Lazy<TrackingUseCase> logUseCase) {
        instance.apolloTrackingUseCaseLazy = logUseCase;
    }

    public static void injectAcceptPolicyTrackingUseCase(SdkCore instance,
            Lazy<AcceptPolicyTrackingUseCase> acceptPolicyTrackingUseCase) {
        instance.acceptPolicyTrackingUseCaseLazy = acceptPolicyTrackingUseCase;
    }

    public static void injectUncaughtExceptionHandler(SdkCore instance,
            Lazy<SdkUncaughtExceptionHandler> uncaughtExceptionHandler) {
        instance.uncaughtExceptionHandlerLazy = uncaughtExceptionHandler;
    }

    public static void injectAnalyticsTracker(SdkCore instance, Lazy<AnalyticsTracker> analyticsTracker) {
        instance.analyticsLazy = analyticsTracker;
    }

    /**
     * The game config holder is wrapped twice, a Lazy around a ConfigHolder<GameConfig>, so get()
     * yields the holder, not a GameConfig.
     */
    public static void injectGameConfigStore(SdkCore instance, Lazy<ConfigHolder<GameConfig>> gameConfigStore) {
        instance.gameConfigLazy = gameConfigStore;
    }

    public static void injectUserConfigStore(SdkCore instance, Lazy<ConfigHolder<UserConfig>> userConfigStore) {
        instance.userConfigLazy = userConfigStore;
    }

    public static void injectTrackingConfigStore(SdkCore instance,
            Lazy<ConfigHolder<TrackingConfig>> trackingConfigStore) {
        instance.trackingConfigLazy = trackingConfigStore;
    }

    /**
     * Scopes are passed unwrapped, and main, io and app scope are all CoroutineScope, so only the
     * setter called tells them apart; swapping two calls would run work on the wrong scope with no
     * compile error.
     */
    public static void injectMainScope(SdkCore instance, CoroutineScope mainScope) {
        instance.mainScope = mainScope;
    }

    public static void injectIoScope(SdkCore instance, CoroutineScope ioScope) {
        instance.ioScope = ioScope;
    }

    public static void injectAppScope(SdkCore instance, CoroutineScope appScope) {
        instance.appScope = appScope;
    }

    /**
     * Typed as Lazy<Object>: the messaging client is stored in cleverTapLazy, so any use beyond
     * Object needs a cast after get().
     */
    public static void injectMessagingClient(SdkCore instance, Lazy<Object> messagingClient) {
        instance.cleverTapLazy = messagingClient;
    }

    public static void injectIronSourceInfo(SdkCore instance, Lazy<IronSourceInfo> ironSourceInfo) {
        instance.ironSourceInfoLazy = ironSourceInfo;
    }

    /**
     * Like the messaging client, the IronSource object comes as Lazy<Object> and needs a cast
     * after get().
     */
    public static void injectIronSource(SdkCore instance, Lazy<Object> ironSource) {
        instance.ironSourceLazy = ironSource;
    }

    public static void injectActivityHelper(SdkCore instance, Lazy<ActivityHelper> activityHelper) {
        instance.activityHelperLazy = activityHelper;
    }

    public static void injectVoiceController(SdkCore instance, Lazy<VoiceController> voiceController) {
        instance.voiceControllerLazy = voiceController;
    }

    public static void injectBootInfoUseCase(SdkCore instance, Lazy<BootInfoUseCase> bootInfoUseCase) {
        instance.bootInfoUseCaseLazy = bootInfoUseCase;
    }

    public static void injectCountryUseCase(SdkCore instance, Lazy<CountryUseCase> countryUseCase) {
        instance.countryUseCaseLazy = countryUseCase;
    }

    /**
     * The GameLoginUseCase goes into loginSuccessUseCaseLazy, so search by that field name when
     * tracing its use in SdkCore.
     */
    public static void injectGameLoginUseCase(SdkCore instance, Lazy<GameLoginUseCase> gameLoginUseCase) {
        instance.loginSuccessUseCaseLazy = gameLoginUseCase;
    }

    public static void injectDiscoveryUseCase(SdkCore instance, Lazy<DiscoveryUseCase> discoveryUseCase) {
        instance.discoveryUseCaseLazy = discoveryUseCase;
    }

    public static void injectMessageCountUseCase(SdkCore instance, Lazy<MessageCountUseCase> messageCountUseCase) {
        instance.messageCountUseCaseLazy = messageCountUseCase;
    }

    public static void injectPaymentManager(SdkCore instance, Lazy<PaymentManager> paymentManager) {
        instance.paymentManagerLazy = paymentManager;
    }

    public static void injectSocialManager(SdkCore instance, Lazy<SocialManager> socialManager) {
        instance.socialManagerLazy = socialManager;
    }

    /**
     * Stored as migrationLazy; SdkContext, set just below, also carries its own
     * Lazy<MigrationHelper> field.
     */
    public static void injectMigrationHelper(SdkCore instance, Lazy<MigrationHelper> migrationHelper) {
        instance.migrationLazy = migrationHelper;
    }

    /**
     * sdkContextLazy defers building SdkContext, whose own scopes and Lazy fields are then
     * injected through its constructor.
     */
    public static void injectSdkContext(SdkCore instance, Lazy<SdkContext> sdkContext) {
        instance.sdkContextLazy = sdkContext;
    }

    /**
     * Stored as pingLazy; PingTracker launches its flow only when start() is called, so fetching
     * it through this Lazy alone collects nothing.
     */
    public static void injectPingTracker(SdkCore instance, Lazy<PingTracker> pingTracker) {
        instance.pingLazy = pingTracker;
    }

    /**
     * The one non-scope dependency passed without Lazy, so the queue already exists when this
     * setter runs.
     */
    public static void injectInAppMessageQueue(SdkCore instance, InAppMessageQueue inAppMessageQueue) {
        instance.inAppMessageQueue = inAppMessageQueue;
    }
}
