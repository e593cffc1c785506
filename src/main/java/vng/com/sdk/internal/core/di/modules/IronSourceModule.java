package vng.com.sdk.internal.core.di.modules;

import dagger.Module;
import dagger.Provides;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.sdk.internal.core.data.models.GameInfoInitializer;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;
import vng.com.sdk.internal.core.di.qualifier.IronSourceInstance;

/**
 * IronSource, for the games whose settings give it an app key ("modules.ironSource.appKey").
 */
@Module
public final class IronSourceModule {
    /**
     * The app key in the game's bundled settings; "" when they set none.
     */
    @Provides
    public String provideAppKey() {
        try {
            return appKey(new JSONObject(GameInfoInitializer.getGameInfoString()));
        } catch (JSONException e) {
            // GameInfo.load reads the same settings and fails on them first.
            return "";
        }
    }

    /**
     * The app key of a game's settings (modules.ironSource.appKey); "" when they set none. The older layer's
     * GameInfo reads it here too.
     */
    public static String appKey(JSONObject settings) {
        JSONObject modules = settings.optJSONObject("modules");
        JSONObject ironSource = modules == null ? null : modules.optJSONObject("ironSource");
        return ironSource == null ? "" : ironSource.optString("appKey");
    }

    /**
     * Null when the game has no IronSource app key.
     */
    @Provides
    public IronSourceInfo provideIronSourceInfo(String appKey) {
        return appKey.isEmpty() ? null : new IronSourceInfo(appKey);
    }

    /**
     * IronSource's entry point, whose calls are static: its class. Null when the game has no
     * IronSource app key. Callers check that the IronSource library is present before asking.
     */
    @Provides
    @IronSourceInstance
    public Object provideIronSource(IronSourceInfo info) {
        return info == null ? null : com.ironsource.mediationsdk.IronSource.class;
    }
}
