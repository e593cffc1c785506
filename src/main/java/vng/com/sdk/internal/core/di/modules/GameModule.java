/*
 * Supplies GameInfo by loading it with the given context; the method has no scope, so each
 * injection loads it again.
 */
package vng.com.sdk.internal.core.di.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * The game's settings.
 */
@Module
public final class GameModule {
    @Provides
    public GameInfo provideGameInfo(Context context) {
        return GameInfo.Companion.load(context);
    }
}
