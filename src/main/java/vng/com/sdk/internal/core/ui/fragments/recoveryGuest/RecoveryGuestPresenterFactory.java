/*
 * Builds RecoveryGuestPresenter instances from four stored providers: RecoveryGuestUseCase,
 * GameInfo, ConfigHolder<UserConfig> and ResumeTokenStore. The constructor and create only keep
 * the providers. get resolves all four in that order and passes them to a new presenter.
 * newInstance does the same from values the caller already holds.
 */
package vng.com.sdk.internal.core.ui.fragments.recoveryGuest;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.ResumeTokenStore;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class RecoveryGuestPresenterFactory implements Factory<RecoveryGuestPresenter> {
  private final Provider<RecoveryGuestUseCase> recoveryUseCaseProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

  /**
   * Supplies the ResumeTokenStore passed as the last presenter argument.
   */
  private final Provider<ResumeTokenStore> guestInfoProvider;

  public RecoveryGuestPresenterFactory(Provider<RecoveryGuestUseCase> recoveryUseCaseProvider,
      Provider<GameInfo> gameInfoProvider, Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<ResumeTokenStore> guestInfoProvider) {
    this.recoveryUseCaseProvider = recoveryUseCaseProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.userConfigProvider = userConfigProvider;
    this.guestInfoProvider = guestInfoProvider;
  }

  @Override
  public RecoveryGuestPresenter get() {
    // Returns a new presenter on each call; the four providers run left to right, so if one
    // throws, the later ones are not called and no presenter is built.
    return new RecoveryGuestPresenter(recoveryUseCaseProvider.get(), gameInfoProvider.get(), userConfigProvider.get(), guestInfoProvider.get());
  }

  public static RecoveryGuestPresenterFactory create(
      Provider<RecoveryGuestUseCase> recoveryUseCaseProvider,
      Provider<GameInfo> gameInfoProvider, Provider<ConfigHolder<UserConfig>> userConfigProvider,
      Provider<ResumeTokenStore> guestInfoProvider) {
    return new RecoveryGuestPresenterFactory(recoveryUseCaseProvider, gameInfoProvider, userConfigProvider, guestInfoProvider);
  }

  /**
   * Arguments pass through unchecked, in the same order that get uses.
   */
  public static RecoveryGuestPresenter newInstance(RecoveryGuestUseCase recoveryUseCase,
      GameInfo gameInfo, ConfigHolder<UserConfig> userConfig, ResumeTokenStore guestInfo) {
    return new RecoveryGuestPresenter(recoveryUseCase, gameInfo, userConfig, guestInfo);
  }
}
