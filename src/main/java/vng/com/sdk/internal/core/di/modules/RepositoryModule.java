/*
 * Binds each repository interface the use cases ask for to its implementation, built over a new
 * executor of its own. No method takes parameters, so building a repository needs nothing else
 * from the graph, and no two repositories share an executor.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.data.remote.executors.AcceptPolicyTrackingExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.ApolloTrackingExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.PassLogExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.SecureAccountExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.SessionExchangeExecutorImpl;
import vng.com.sdk.internal.core.data.remote.executors.UpdateExtInfoExecutorImpl;
import vng.com.sdk.internal.core.data.repositories.AcceptPolicyTrackingRepositoryImpl;
import vng.com.sdk.internal.core.data.repositories.ApolloTrackingRepositoryImpl;
import vng.com.sdk.internal.core.data.repositories.ExtInfoRepositoryImpl;
import vng.com.sdk.internal.core.data.repositories.PassLogRepositoryImpl;
import vng.com.sdk.internal.core.data.repositories.SessionExchangeRepositoryImpl;
import vng.com.sdk.internal.core.data.repositories.UserRepositoryImpl;
import vng.com.sdk.internal.core.domain.repositories.AcceptPolicyTrackingRepository;
import vng.com.sdk.internal.core.domain.repositories.ApolloTrackingRepository;
import vng.com.sdk.internal.core.domain.repositories.ExtInfoRepository;
import vng.com.sdk.internal.core.domain.repositories.PassLogRepository;
import vng.com.sdk.internal.core.domain.repositories.SessionExchangeRepository;
import vng.com.sdk.internal.core.domain.repositories.UserRepository;

/**
 * The repositories, each over its remote executor. Every call makes a new one.
 */
@Module
public final class RepositoryModule {
    @Provides
    public AcceptPolicyTrackingRepository provideAcceptPolicyTrackingRepository() {
        // AcceptPolicyTrackingRepositoryFactory reaches this method and adds a null check on its
        // result.
        return new AcceptPolicyTrackingRepositoryImpl(new AcceptPolicyTrackingExecutorImpl());
    }

    @Provides
    public ApolloTrackingRepository provideApolloTrackingRepository() {
        return new ApolloTrackingRepositoryImpl(new ApolloTrackingExecutorImpl());
    }

    @Provides
    public PassLogRepository providePassLogRepository() {
        // Pass logs go out through PassLogExecutorImpl; UseCaseModule hands this repository to the
        // pass log use case.
        return new PassLogRepositoryImpl(new PassLogExecutorImpl());
    }

    @Provides
    public SessionExchangeRepository provideSessionExchangeRepository() {
        // SessionExchangeExecutorImpl parses the answer as UserInfoExecutorImpl does, so this
        // repository's Resource carries the user.
        return new SessionExchangeRepositoryImpl(new SessionExchangeExecutorImpl());
    }

    @Provides
    public UserRepository provideUserRepository() {
        // UserRepository's executor is the secure-account one, so fetchUser calls the login
        // server's secureAccount endpoint.
        return new UserRepositoryImpl(new SecureAccountExecutorImpl());
    }

    @Provides
    public ExtInfoRepository provideExtInfoRepository() {
        // ExtInfoRepository goes through UpdateExtInfoExecutorImpl, which sends only the params
        // map to updateExtInfo.
        return new ExtInfoRepositoryImpl(new UpdateExtInfoExecutorImpl());
    }
}
