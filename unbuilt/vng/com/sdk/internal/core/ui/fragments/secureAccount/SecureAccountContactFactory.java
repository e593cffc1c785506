/*
 * Creates SecureAccountContactPresenter instances from providers of GameInfo, SecureEmailUseCase,
 * SecurePhoneUseCase and ConfigHolder<UserConfig>. The constructor and create only store the
 * providers. get resolves all four in that order on every call and hands them to a new presenter.
 * newInstance builds the same presenter from values the caller has already resolved and leaves the
 * providers unused.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureEmailUseCase;
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecurePhoneUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

/**
 * Declares SecureAccountContactPresenter as its product type, so a graph that asks for that
 * presenter goes through get here.
 */
public final class SecureAccountContactFactory implements Factory<SecureAccountContactPresenter> {
  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<SecureEmailUseCase> emailUseCaseProvider;

  private final Provider<SecurePhoneUseCase> phoneUseCaseProvider;

  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  public SecureAccountContactFactory(Provider<GameInfo> gameInfoProvider,
      Provider<SecureEmailUseCase> emailUseCaseProvider,
      Provider<SecurePhoneUseCase> phoneUseCaseProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.emailUseCaseProvider = emailUseCaseProvider;
    this.phoneUseCaseProvider = phoneUseCaseProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public SecureAccountContactPresenter get() {
    // Each call yields a new presenter; if a provider throws, the providers after it in this
    // argument list are not called.
    return new SecureAccountContactPresenter(gameInfoProvider.get(), emailUseCaseProvider.get(), phoneUseCaseProvider.get(), userConfigProvider.get());
  }

  public static SecureAccountContactFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<SecureEmailUseCase> emailUseCaseProvider,
      Provider<SecurePhoneUseCase> phoneUseCaseProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider) {
    return new SecureAccountContactFactory(gameInfoProvider, emailUseCaseProvider, phoneUseCaseProvider, userConfigProvider);
  }

  /**
   * Has no null checks, so values reach the presenter constructor exactly as given.
   */
  public static SecureAccountContactPresenter newInstance(GameInfo gameInfo,
      SecureEmailUseCase emailUseCase, SecurePhoneUseCase phoneUseCase,
      ConfigHolder<UserConfig> userConfig) {
    return new SecureAccountContactPresenter(gameInfo, emailUseCase, phoneUseCase, userConfig);
  }
}
