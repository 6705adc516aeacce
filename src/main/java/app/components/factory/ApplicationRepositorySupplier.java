/*
 * Hands out ApplicationRepository instances through the Provider interface. The service given at
 * construction is passed to every repository that get builds, so they all share that one service.
 */
package app.components.factory;

import com.dalrimex.appmanager.components.service.ComponentOperationService;

import app.lazy.Provider;
import app.manager.repository.ApplicationRepository;

/**
 * Creates a new {@link ApplicationRepository} for the given service on each request.
 */
public final class ApplicationRepositorySupplier implements Provider {

    /**
     * Public and final, so the service is fixed for the supplier's lifetime.
     */
    public final ComponentOperationService service;

    public ApplicationRepositorySupplier(final ComponentOperationService service) {
        this.service = service;
    }

    /**
     * Each call builds a new ApplicationRepository around the same service. Nothing is cached, so
     * callers never share an instance through this supplier.
     */
    @Override
    public final Object get() {
        return new ApplicationRepository(service);
    }

}
