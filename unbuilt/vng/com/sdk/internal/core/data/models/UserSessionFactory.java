/*
 * Builds a UserSession for Dagger from GameInfo and a user-config holder. get resolves GameInfo
 * first, then the holder, and passes both to the static newInstance, which calls the UserSession
 * constructor without a null check. create is the static way to wire the two providers.
 */
package vng.com.sdk.internal.core.data.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.ConfigHolder;

public final class UserSessionFactory implements Factory<UserSession> {
    private final Provider<GameInfo> gameInfoProvider;

    private final Provider<ConfigHolder<UserConfig>> userConfigProvider;

    public UserSessionFactory(Provider<GameInfo> gameInfoProvider,
                              Provider<ConfigHolder<UserConfig>> userConfigProvider) {
        this.gameInfoProvider = gameInfoProvider;
        this.userConfigProvider = userConfigProvider;
    }

    @Override
    public UserSession get() {
        // A new UserSession is constructed on every call.
        return newInstance(gameInfoProvider.get(), userConfigProvider.get());
    }

    public static UserSessionFactory create(Provider<GameInfo> gameInfoProvider,
                                            Provider<ConfigHolder<UserConfig>> userConfigProvider) {
        return new UserSessionFactory(gameInfoProvider, userConfigProvider);
    }

    public static UserSession newInstance(GameInfo gameInfo, ConfigHolder<UserConfig> userConfig) {
        return new UserSession(gameInfo, userConfig);
    }
}
