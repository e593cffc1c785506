/*
 * Builds LoginViewModel instances by holding one Provider per constructor dependency and resolving
 * them only when needed. The constructor and the static create method just store the sixteen
 * providers, so nothing is resolved until get is called. Each get call takes a value from fifteen
 * providers in constructor order. It wraps the sixteenth, for ExchangeSessionUseCase, in a Lazy so
 * that dependency is resolved only when the view model first asks for it. newInstance serves
 * callers that already hold resolved values and a Lazy of their own.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.DataModel;
import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.ResumeTokenStore;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ExchangeSessionUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCase;
import vng.com.sdk.internal.core.helper.ActivityHelper;
import vng.com.sdk.internal.core.helper.ConfigHolder;
import vng.com.sdk.internal.core.helper.locale.LocaleHelper;
import vng.com.sdk.internal.core.social.SocialManager;

/**
 * Implements Dagger's Factory, so a graph can request LoginViewModel through this object as a
 * Provider; it keeps no state beyond its final provider fields, so one instance can serve any
 * number of get calls.
 */
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<GameInfo> gameInfoProvider;

  /**
   * Supplies the CountryUseCase passed as the second constructor argument; these fields are
   * matched to the LoginViewModel constructor by position and type, not by their names.
   */
  private final Provider<CountryUseCase> loginUseCaseProvider;

  private final Provider<BootInfoUseCase> guestUseCaseProvider;

  private final Provider<PopupLoginUseCase> registerUseCaseProvider;

  private final Provider<CreateUserFromSocialUseCase> linkUseCaseProvider;

  private final Provider<UpdateUserFromSocialUseCase> logoutUseCaseProvider;

  private final Provider<GameLoginUseCase> gameLoginUseCaseProvider;

  private final Provider<LocaleHelper> localeHelperProvider;

  private final Provider<ActivityHelper> deviceHelperProvider;

  private final Provider<SocialManager> socialManagerProvider;

  private final Provider<AcceptPolicyTrackingUseCase> sessionUseCaseProvider;

  private final Provider<DataModel> sessionStateProvider;

  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  private final Provider<ConfigHolder<GameConfig>> gameConfigProvider;

  private final Provider<ResumeTokenStore> guestInfoProvider;

  /**
   * Never called directly; get hands this provider to DoubleCheck.lazy instead, which defers
   * creating the ExchangeSessionUseCase.
   */
  private final Provider<ExchangeSessionUseCase> configUseCaseProvider;

  /**
   * Only stores references and calls no provider, so building the factory triggers no work in the
   * dependencies.
   */
  public LoginViewModelFactory(Provider<GameInfo> gameInfoProvider,
      Provider<CountryUseCase> loginUseCaseProvider,
      Provider<BootInfoUseCase> guestUseCaseProvider,
      Provider<PopupLoginUseCase> registerUseCaseProvider,
      Provider<CreateUserFromSocialUseCase> linkUseCaseProvider,
      Provider<UpdateUserFromSocialUseCase> logoutUseCaseProvider,
      Provider<GameLoginUseCase> gameLoginUseCaseProvider,
      Provider<LocaleHelper> localeHelperProvider, Provider<ActivityHelper> deviceHelperProvider,
      Provider<SocialManager> socialManagerProvider,
      Provider<AcceptPolicyTrackingUseCase> sessionUseCaseProvider,
      Provider<DataModel> sessionStateProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<ConfigHolder<GameConfig>> gameConfigProvider,
      Provider<ResumeTokenStore> guestInfoProvider,
      Provider<ExchangeSessionUseCase> configUseCaseProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.guestUseCaseProvider = guestUseCaseProvider;
    this.registerUseCaseProvider = registerUseCaseProvider;
    this.linkUseCaseProvider = linkUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.gameLoginUseCaseProvider = gameLoginUseCaseProvider;
    this.localeHelperProvider = localeHelperProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.socialManagerProvider = socialManagerProvider;
    this.sessionUseCaseProvider = sessionUseCaseProvider;
    this.sessionStateProvider = sessionStateProvider;
    this.userConfigProvider = userConfigProvider;
    this.gameConfigProvider = gameConfigProvider;
    this.guestInfoProvider = guestInfoProvider;
    this.configUseCaseProvider = configUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call creates a new LoginViewModel and calls get on fifteen providers, so whether view
    // models share those dependencies depends on how each provider is scoped. DoubleCheck.lazy
    // returns a fresh Lazy on each call. For example, two view models built by two get calls each
    // resolve ExchangeSessionUseCase at most once, through their own Lazy, and reuse that one
    // value on later accesses.
    return new LoginViewModel(gameInfoProvider.get(), loginUseCaseProvider.get(), guestUseCaseProvider.get(), registerUseCaseProvider.get(), linkUseCaseProvider.get(), logoutUseCaseProvider.get(), gameLoginUseCaseProvider.get(), localeHelperProvider.get(), deviceHelperProvider.get(), socialManagerProvider.get(), sessionUseCaseProvider.get(), sessionStateProvider.get(), userConfigProvider.get(), gameConfigProvider.get(), guestInfoProvider.get(), DoubleCheck.lazy(configUseCaseProvider));
  }

  /**
   * Static entry point with the same parameter order as the constructor; it adds no checks and
   * returns a new factory on every call.
   */
  public static LoginViewModelFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<CountryUseCase> loginUseCaseProvider,
      Provider<BootInfoUseCase> guestUseCaseProvider,
      Provider<PopupLoginUseCase> registerUseCaseProvider,
      Provider<CreateUserFromSocialUseCase> linkUseCaseProvider,
      Provider<UpdateUserFromSocialUseCase> logoutUseCaseProvider,
      Provider<GameLoginUseCase> gameLoginUseCaseProvider,
      Provider<LocaleHelper> localeHelperProvider, Provider<ActivityHelper> deviceHelperProvider,
      Provider<SocialManager> socialManagerProvider,
      Provider<AcceptPolicyTrackingUseCase> sessionUseCaseProvider,
      Provider<DataModel> sessionStateProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<ConfigHolder<GameConfig>> gameConfigProvider,
      Provider<ResumeTokenStore> guestInfoProvider,
      Provider<ExchangeSessionUseCase> configUseCaseProvider) {
    return new LoginViewModelFactory(gameInfoProvider, loginUseCaseProvider, guestUseCaseProvider, registerUseCaseProvider, linkUseCaseProvider, logoutUseCaseProvider, gameLoginUseCaseProvider, localeHelperProvider, deviceHelperProvider, socialManagerProvider, sessionUseCaseProvider, sessionStateProvider, userConfigProvider, gameConfigProvider, guestInfoProvider, configUseCaseProvider);
  }

  /**
   * Builds a view model directly from resolved values and skips the providers; the caller must
   * supply the Lazy itself, for example through DoubleCheck.lazy, because no wrapping happens
   * here.
   */
  public static LoginViewModel newInstance(GameInfo gameInfo, CountryUseCase loginUseCase,
      BootInfoUseCase guestUseCase, PopupLoginUseCase registerUseCase,
      CreateUserFromSocialUseCase linkUseCase, UpdateUserFromSocialUseCase logoutUseCase,
      GameLoginUseCase gameLoginUseCase, LocaleHelper localeHelper, ActivityHelper deviceHelper,
      SocialManager socialManager, AcceptPolicyTrackingUseCase sessionUseCase,
      DataModel sessionState, ConfigHolder<UserConfig> userConfig,
      ConfigHolder<GameConfig> gameConfig, ResumeTokenStore guestInfo,
      Lazy<ExchangeSessionUseCase> configUseCase) {
    return new LoginViewModel(gameInfo, loginUseCase, guestUseCase, registerUseCase, linkUseCase, logoutUseCase, gameLoginUseCase, localeHelper, deviceHelper, socialManager, sessionUseCase, sessionState, userConfig, gameConfig, guestInfo, configUseCase);
  }
}
