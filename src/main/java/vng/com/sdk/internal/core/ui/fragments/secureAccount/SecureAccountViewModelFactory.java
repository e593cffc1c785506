/*
 * Creates SecureAccountViewModel instances from providers of ConfigHolder<UserConfig>, GameInfo
 * and SecureAccountUseCase. Storing the providers does no work. get resolves all three on each
 * call and returns a new view model, and newInstance builds one from values that are already
 * resolved.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class SecureAccountViewModelFactory implements Factory<SecureAccountViewModel> {
  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<SecureAccountUseCase> secureAccountUseCaseProvider;

  public SecureAccountViewModelFactory(Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<SecureAccountUseCase> secureAccountUseCaseProvider) {
    this.userConfigProvider = userConfigProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.secureAccountUseCaseProvider = secureAccountUseCaseProvider;
  }

  @Override
  public SecureAccountViewModel get() {
    // Every call resolves the three providers again and returns a separate view model; any sharing
    // comes only from how the providers themselves are scoped.
    return new SecureAccountViewModel(userConfigProvider.get(), gameInfoProvider.get(), secureAccountUseCaseProvider.get());
  }

  /**
   * Mirrors the constructor's parameters one to one and returns a new factory each time.
   */
  public static SecureAccountViewModelFactory create(
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<SecureAccountUseCase> secureAccountUseCaseProvider) {
    return new SecureAccountViewModelFactory(userConfigProvider, gameInfoProvider, secureAccountUseCaseProvider);
  }

  public static SecureAccountViewModel newInstance(ConfigHolder<UserConfig> userConfig,
      GameInfo gameInfo, SecureAccountUseCase secureAccountUseCase) {
    return new SecureAccountViewModel(userConfig, gameInfo, secureAccountUseCase);
  }
}
