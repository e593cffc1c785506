/*
 * Creates ProtectGuestPresenter instances from three stored providers for ProtectGuestUseCase,
 * ConfigHolder<UserConfig> and GameInfo. The constructor and create only store them. get resolves
 * each one and passes the results to a new presenter in that order, while newInstance builds the
 * presenter from values that are already resolved.
 */
package vng.com.sdk.internal.core.ui.fragments.protectGuest;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class ProtectGuestPresenterFactory implements Factory<ProtectGuestPresenter> {
  private final Provider<ProtectGuestUseCase> protectGuestUseCaseProvider;

  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  /**
   * GameInfo is the last presenter argument here, while in several other factories in this
   * document it comes first; get follows this presenter's order.
   */
  private final Provider<GameInfo> gameInfoProvider;

  public ProtectGuestPresenterFactory(Provider<ProtectGuestUseCase> protectGuestUseCaseProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider) {
    this.protectGuestUseCaseProvider = protectGuestUseCaseProvider;
    this.userConfigProvider = userConfigProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public ProtectGuestPresenter get() {
    // Each call returns a new presenter and resolves all three providers again, so the factory
    // caches nothing.
    return new ProtectGuestPresenter(protectGuestUseCaseProvider.get(), userConfigProvider.get(), gameInfoProvider.get());
  }

  public static ProtectGuestPresenterFactory create(
      Provider<ProtectGuestUseCase> protectGuestUseCaseProvider,
      Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider) {
    return new ProtectGuestPresenterFactory(protectGuestUseCaseProvider, userConfigProvider, gameInfoProvider);
  }

  public static ProtectGuestPresenter newInstance(ProtectGuestUseCase protectGuestUseCase,
      ConfigHolder<UserConfig> userConfig, GameInfo gameInfo) {
    return new ProtectGuestPresenter(protectGuestUseCase, userConfig, gameInfo);
  }
}
