/*
 * Creates transport backends by name on first request and caches them. get works under the
 * instance lock: for a name not yet cached it asks the AccountKey for a CctBackendFactory, builds
 * a CreationContext from the stored context, two clocks and the name, then stores the new backend.
 * Later calls for that name return the same cached instance.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
    public final HashMap<String, TransportBackend> factories;
    public final AccountKey factoryRegistry;
    public final BackendDeps deps;

    public BackendRegistry(Context context, BackendDeps cacheEntry) {
        AccountKey accountKey = new AccountKey(context, 13);
        this.factories = new HashMap<>();
        this.factoryRegistry = accountKey;
        this.deps = cacheEntry;
    }

    public final TransportBackend get(String backendName) {
        TransportBackend transportBackend;
        synchronized (this) {
            if (!this.factories.containsKey(backendName)) {
                CctBackendFactory factory = this.factoryRegistry.loadBackendFactory(backendName);
                // A name with no factory returns null and is not cached, so the factory lookup
                // runs again on every later call for that name.
                if (factory == null) {
                    return null;
                }
                BackendDeps deps = this.deps;
                Context context = (Context) deps.context;
                Clock wallClock = (Clock) deps.entity;
                Clock monotonicClock = (Clock) deps.parser;
                TransportBackend created = factory.create(new CreationContext(context, wallClock, monotonicClock, backendName));
                this.factories.put(backendName, created);
                return created;
            }
            transportBackend = this.factories.get(backendName);
        }
        return transportBackend;
    }
}
