package vng.com.sdk.internal.core.di.modules;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.di.qualifier.CleverTap;
import vng.com.sdk.internal.core.helper.extensions.ClassUtils;

/**
 * The outside clients the SDK talks to, typed Object so that the SDK runs without their libraries.
 */
@Module
public final class EnvironmentModule {
    /**
     * CleverTap's default instance (its account from the app's manifest). Without the CleverTap
     * library or an account it is a plain Object, to which the CleverTap calls send nothing.
     */
    @Provides
    @CleverTap
    public Object provideMessagingClient(Context context) {
        Object client = null;
        if (ClassUtils.INSTANCE.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
            client = CleverTapAPI.getDefaultInstance(context);
        }
        return client != null ? client : new Object();
    }
}
