/*
 * Builds a ConfigBundle for Dagger from a game-config holder and a user-config holder. The factory
 * keeps one provider per holder. get resolves the game holder first, then the user holder, and
 * hands both to the static newInstance, which calls the ConfigBundle constructor. create is the
 * static way to wire the two providers.
 */
package vng.com.sdk.internal.core.data.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class ConfigBundleFactory implements Factory<ConfigBundle> {
    private final Provider<ConfigHolder<GameConfig>> gameConfigProvider;

    private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

    public ConfigBundleFactory(Provider<ConfigHolder<GameConfig>> gameConfigProvider,
                               Provider<ConfigHolder<UserConfig>> userConfigProvider) {
        this.gameConfigProvider = gameConfigProvider;
        this.userConfigProvider = userConfigProvider;
    }

    @Override
    public ConfigBundle get() {
        // No caching happens here, so each call constructs a new ConfigBundle even when the
        // providers return the same holders.
        return newInstance(gameConfigProvider.get(), userConfigProvider.get());
    }

    public static ConfigBundleFactory create(Provider<ConfigHolder<GameConfig>> gameConfigProvider,
                                             Provider<ConfigHolder<UserConfig>> userConfigProvider) {
        return new ConfigBundleFactory(gameConfigProvider, userConfigProvider);
    }

    public static ConfigBundle newInstance(ConfigHolder<GameConfig> gameConfig,
                                           ConfigHolder<UserConfig> userConfig) {
        return new ConfigBundle(gameConfig, userConfig);
    }
}
