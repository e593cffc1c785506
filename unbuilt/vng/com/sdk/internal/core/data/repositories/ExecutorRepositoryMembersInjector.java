/*
 * Fills three executor fields of an existing ExecutorRepository for Dagger. The constructor stores
 * one provider per field. injectMembers resolves them in the order network, create-order, API and
 * passes each to a static setter that assigns the field directly. create returns the injector
 * typed as MembersInjector, and each static setter can set one field without an injector.
 */
package vng.com.sdk.internal.core.data.repositories;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.remote.executors.ApiExecutor;
import vng.com.sdk.internal.core.domain.remote.executors.CreateOrderRemoteExecutor;
import vng.com.sdk.internal.core.domain.remote.executors.NetworkExecutor;

public final class ExecutorRepositoryMembersInjector implements MembersInjector<ExecutorRepository> {
    private final Provider<NetworkExecutor> networkExecutorProvider;

    private final Provider<CreateOrderRemoteExecutor> createOrderRemoteExecutorProvider;

    private final Provider<ApiExecutor> apiExecutorProvider;

    public ExecutorRepositoryMembersInjector(Provider<NetworkExecutor> networkExecutorProvider,
                                             Provider<CreateOrderRemoteExecutor> createOrderRemoteExecutorProvider,
                                             Provider<ApiExecutor> apiExecutorProvider) {
        this.networkExecutorProvider = networkExecutorProvider;
        this.createOrderRemoteExecutorProvider = createOrderRemoteExecutorProvider;
        this.apiExecutorProvider = apiExecutorProvider;
    }

    public static MembersInjector<ExecutorRepository> create(
            Provider<NetworkExecutor> networkExecutorProvider,
            Provider<CreateOrderRemoteExecutor> createOrderRemoteExecutorProvider,
            Provider<ApiExecutor> apiExecutorProvider) {
        return new ExecutorRepositoryMembersInjector(networkExecutorProvider,
                createOrderRemoteExecutorProvider, apiExecutorProvider);
    }

    @Override
    public void injectMembers(ExecutorRepository instance) {
        // Fields are written one at a time, so a provider that throws midway leaves earlier fields
        // set and later ones unchanged. Injecting again overwrites all three with fresh provider
        // results.
        injectNetworkExecutor(instance, networkExecutorProvider.get());
        injectCreateOrderRemoteExecutor(instance, createOrderRemoteExecutorProvider.get());
        injectApiExecutor(instance, apiExecutorProvider.get());
    }

    public static void injectNetworkExecutor(ExecutorRepository instance,
                                             NetworkExecutor networkExecutor) {
        // These direct writes need networkExecutor, createOrderRemoteExecutor and apiExecutor to
        // be visible in this package. None of the setters checks for null.
        instance.networkExecutor = networkExecutor;
    }

    public static void injectCreateOrderRemoteExecutor(ExecutorRepository instance,
                                                       CreateOrderRemoteExecutor createOrderRemoteExecutor) {
        instance.createOrderRemoteExecutor = createOrderRemoteExecutor;
    }

    public static void injectApiExecutor(ExecutorRepository instance, ApiExecutor apiExecutor) {
        instance.apiExecutor = apiExecutor;
    }
}
