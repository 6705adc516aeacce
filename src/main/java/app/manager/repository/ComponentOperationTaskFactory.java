package app.manager.repository;

import app.core.error.ExceptionType;
import app.base.activity.AppUtils;

import java.util.Objects;

/**
 * Singleton Factory for initializing the Operation tasks using the configured environment mode
 */
public class ComponentOperationTaskFactory {

    /**
     * Instance of the singleton; this build runs its operations as root, so it is set from the start
     */
    public static ComponentOperationTaskFactory instance = new ComponentOperationTaskFactory();

    /**
     * Checks if the factory has been initialized
     *
     * @return True if the factory has been initialized
     */
    public static boolean isInitialized() {
        // This never returns false. An uninitialized factory makes getInstance fail instead.
        Objects.requireNonNull(getInstance());
        return true;
    }

    /**
     * Returns the singleton instance
     *
     * @return The singleton instance
     */
    public static ComponentOperationTaskFactory getInstance() {
        // When instance has not been set, checkState is asked to fail with an
        // IllegalStateException rather than hand out null.
        AppUtils.checkState("ComponentOperationAsyncTaskFactory", instance != null, "ComponentOperationAsyncTaskFactory has not been initialized", ExceptionType.IllegalStateException);
        return instance;
    }
}
