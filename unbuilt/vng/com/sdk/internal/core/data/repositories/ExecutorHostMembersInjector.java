/*
 * Sets the httpExecutor field of an existing ExecutorHost for Dagger. injectMembers resolves an
 * HttpExecutor from the stored provider and passes it to the static injectExecutor, which writes
 * the field directly, so that field has to be visible in this package. create returns the injector
 * typed as MembersInjector.
 */
package vng.com.sdk.internal.core.data.repositories;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor;

public final class ExecutorHostMembersInjector implements MembersInjector<ExecutorHost> {
    private final Provider<HttpExecutor> executorProvider;

    public ExecutorHostMembersInjector(Provider<HttpExecutor> executorProvider) {
        this.executorProvider = executorProvider;
    }

    public static MembersInjector<ExecutorHost> create(Provider<HttpExecutor> executorProvider) {
        return new ExecutorHostMembersInjector(executorProvider);
    }

    @Override
    public void injectMembers(ExecutorHost instance) {
        injectExecutor(instance, executorProvider.get());
    }

    public static void injectExecutor(ExecutorHost instance, HttpExecutor executor) {
        // No null check is made: a null executor from the provider is stored as is, and a second
        // injection replaces the earlier value.
        instance.httpExecutor = executor;
    }
}
