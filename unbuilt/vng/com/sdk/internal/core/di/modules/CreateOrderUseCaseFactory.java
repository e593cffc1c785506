/*
 * Obtains a CreateOrderUseCase for Dagger from UseCaseModule and an OrderRepository. get resolves
 * the repository from storageRepositoryProvider and passes it with the module to the static
 * provideCreateOrderUseCase. That method calls the module and turns a null result into
 * NullPointerException. create builds the factory from the same two arguments.
 */
package vng.com.sdk.internal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.repositories.OrderRepository;
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateOrderUseCase;

public final class CreateOrderUseCaseFactory implements Factory<CreateOrderUseCase> {
    private final UseCaseModule module;

    /**
     * Supplies the OrderRepository that provideCreateOrderUseCase receives as orderRepository.
     */
    private final Provider<OrderRepository> storageRepositoryProvider;

    public CreateOrderUseCaseFactory(UseCaseModule module,
                                 Provider<OrderRepository> storageRepositoryProvider) {
        this.module = module;
        this.storageRepositoryProvider = storageRepositoryProvider;
    }

    @Override
    public CreateOrderUseCase get() {
        // Each call resolves a repository and asks the module for a use case again, so nothing is
        // cached here.
        return provideCreateOrderUseCase(module, storageRepositoryProvider.get());
    }

    public static CreateOrderUseCaseFactory create(UseCaseModule module,
                                               Provider<OrderRepository> storageRepositoryProvider) {
        return new CreateOrderUseCaseFactory(module, storageRepositoryProvider);
    }

    public static CreateOrderUseCase provideCreateOrderUseCase(UseCaseModule instance,
                                                               OrderRepository orderRepository) {
        return Preconditions.checkNotNull(instance.provideCreateOrderUseCase(orderRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
