/*
 * Creates SupportPresenter instances from one stored provider of ConfigHolder<GameConfig>; get
 * resolves that provider on every call and returns a new presenter, while newInstance takes a
 * holder that is already resolved.
 */
package vng.com.sdk.internal.core.ui.fragments.login.support;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class SupportPresenterFactory implements Factory<SupportPresenter> {
  private final Provider<ConfigHolder<GameConfig>> gameConfigProvider;

  public SupportPresenterFactory(Provider<ConfigHolder<GameConfig>> gameConfigProvider) {
    this.gameConfigProvider = gameConfigProvider;
  }

  @Override
  public SupportPresenter get() {
    // Returns a new presenter on each call; whether presenters share one ConfigHolder depends on
    // how the provider is scoped.
    return new SupportPresenter(gameConfigProvider.get());
  }

  public static SupportPresenterFactory create(
      Provider<ConfigHolder<GameConfig>> gameConfigProvider) {
    return new SupportPresenterFactory(gameConfigProvider);
  }

  public static SupportPresenter newInstance(ConfigHolder<GameConfig> gameConfig) {
    return new SupportPresenter(gameConfig);
  }
}
