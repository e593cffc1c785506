package vng.com.sdk.internal.core.di.modules;

import dagger.Module;
import dagger.Provides;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

import vng.com.sdk.internal.core.di.qualifier.AppScope;
import vng.com.sdk.internal.core.di.qualifier.IoScope;
import vng.com.sdk.internal.core.di.qualifier.MainScope;

/**
 * The SDK's coroutine scopes. Each runs on a SupervisorJob, so one failing coroutine does not
 * cancel the others.
 */
@Module
public final class CoreModule {
    @Provides
    @MainScope
    public CoroutineScope provideMainScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    }

    /**
     * A child of the main scope on the IO dispatcher: cancelling the main scope cancels it too.
     */
    @Provides
    @IoScope
    public CoroutineScope provideIoScope(CoroutineScope mainScope) {
        return CoroutineScopeKt.CoroutineScope(
                SupervisorKt.SupervisorJob(JobKt.getJob(mainScope.getCoroutineContext())).plus(Dispatchers.getIO()));
    }

    @Provides
    @AppScope
    public CoroutineScope provideAppScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }
}
