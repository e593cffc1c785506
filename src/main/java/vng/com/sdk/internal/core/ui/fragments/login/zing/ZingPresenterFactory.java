/*
 * Produces ZingPresenter instances from six stored providers. The constructor and create only keep
 * the providers. get resolves all six in the order the ZingPresenter constructor expects and
 * builds a new presenter each time. newInstance does the same from values the caller has already
 * resolved, so that path calls no provider.
 */
package vng.com.sdk.internal.core.ui.fragments.login.zing;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.DataModel;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ForgotPasswordUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class ZingPresenterFactory implements Factory<ZingPresenter> {
  private final Provider<GameInfo> gameInfoProvider;

  /**
   * Supplies the CreateUserFromSocialUseCase passed second to ZingPresenter; providers map to
   * constructor parameters by position and type, not by name.
   */
  private final Provider<CreateUserFromSocialUseCase> accountUseCaseProvider;

  /**
   * Supplies the ForgotPasswordUseCase, which is the third constructor argument.
   */
  private final Provider<ForgotPasswordUseCase> profileUseCaseProvider;

  private final Provider<GameLoginUseCase> gameLoginUseCaseProvider;

  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  private final Provider<DataModel> sessionStateProvider;

  public ZingPresenterFactory(Provider<GameInfo> gameInfoProvider,
      Provider<CreateUserFromSocialUseCase> accountUseCaseProvider,
      Provider<ForgotPasswordUseCase> profileUseCaseProvider,
      Provider<GameLoginUseCase> gameLoginUseCaseProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<DataModel> sessionStateProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.accountUseCaseProvider = accountUseCaseProvider;
    this.profileUseCaseProvider = profileUseCaseProvider;
    this.gameLoginUseCaseProvider = gameLoginUseCaseProvider;
    this.userConfigProvider = userConfigProvider;
    this.sessionStateProvider = sessionStateProvider;
  }

  @Override
  public ZingPresenter get() {
    // Providers are called left to right in argument order, so if one throws, the later providers
    // do not run and no presenter is returned.
    return new ZingPresenter(gameInfoProvider.get(), accountUseCaseProvider.get(), profileUseCaseProvider.get(), gameLoginUseCaseProvider.get(), userConfigProvider.get(), sessionStateProvider.get());
  }

  /**
   * Takes the same parameter order as the constructor and returns a new factory on every call.
   */
  public static ZingPresenterFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<CreateUserFromSocialUseCase> accountUseCaseProvider,
      Provider<ForgotPasswordUseCase> profileUseCaseProvider,
      Provider<GameLoginUseCase> gameLoginUseCaseProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<DataModel> sessionStateProvider) {
    return new ZingPresenterFactory(gameInfoProvider, accountUseCaseProvider, profileUseCaseProvider, gameLoginUseCaseProvider, userConfigProvider, sessionStateProvider);
  }

  /**
   * Arguments go straight through without null checks, so a null reaches the ZingPresenter
   * constructor unchanged.
   */
  public static ZingPresenter newInstance(GameInfo gameInfo,
      CreateUserFromSocialUseCase accountUseCase, ForgotPasswordUseCase profileUseCase,
      GameLoginUseCase gameLoginUseCase, ConfigHolder<UserConfig> userConfig,
      DataModel sessionState) {
    return new ZingPresenter(gameInfo, accountUseCase, profileUseCase, gameLoginUseCase, userConfig, sessionState);
  }
}
