/*
 * Bundles the executor, backend registry, settings and two event stores that a service uses, along
 * with a shared logger named after RuntimeRoot.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ServiceComponents {
    public static final Logger logger = Logger.getLogger(RuntimeRoot.class.getName());
    public final Executor executor;
    public final BackendRegistry store;
    public final ServiceSettings settings;
    /**
     * Both scheduler fields hold EventStore instances, supplied separately as mainStore and
     * ioStore.
     */
    public final EventStore mainScheduler;
    public final EventStore ioScheduler;

    public ServiceComponents(Executor executor, BackendRegistry registry, ServiceSettings serviceSettings, EventStore mainStore, EventStore ioStore) {
        this.executor = executor;
        this.store = registry;
        this.settings = serviceSettings;
        this.mainScheduler = mainStore;
        this.ioScheduler = ioStore;
    }
}
