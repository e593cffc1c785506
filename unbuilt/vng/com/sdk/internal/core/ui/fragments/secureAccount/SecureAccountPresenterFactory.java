/*
 * Creates SecureAccountPresenter instances from providers of ConfigHolder<UserConfig>, GameInfo
 * and SecureAccountUseCase. It takes the same inputs in the same order as
 * SecureAccountViewModelFactory but builds a presenter instead of a view model. get resolves all
 * three on each call and returns a new presenter, and newInstance does so from resolved values.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class SecureAccountPresenterFactory implements Factory<SecureAccountPresenter> {
  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<SecureAccountUseCase> secureAccountUseCaseProvider;

  public SecureAccountPresenterFactory(Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<SecureAccountUseCase> secureAccountUseCaseProvider) {
    this.userConfigProvider = userConfigProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.secureAccountUseCaseProvider = secureAccountUseCaseProvider;
  }

  @Override
  public SecureAccountPresenter get() {
    // Nothing is cached here: a second call resolves the providers again and yields a separate
    // presenter.
    return new SecureAccountPresenter(userConfigProvider.get(), gameInfoProvider.get(), secureAccountUseCaseProvider.get());
  }

  public static SecureAccountPresenterFactory create(
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<SecureAccountUseCase> secureAccountUseCaseProvider) {
    return new SecureAccountPresenterFactory(userConfigProvider, gameInfoProvider, secureAccountUseCaseProvider);
  }

  /**
   * Arguments pass straight to the presenter constructor without checks.
   */
  public static SecureAccountPresenter newInstance(ConfigHolder<UserConfig> userConfig,
      GameInfo gameInfo, SecureAccountUseCase secureAccountUseCase) {
    return new SecureAccountPresenter(userConfig, gameInfo, secureAccountUseCase);
  }
}
