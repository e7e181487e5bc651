package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A set of components filled from providers. Providers added before the first get() are queued
 * (pendingProviders); get() resolves them, after which new providers are resolved at once.
 */
public final class DeferredSet implements ComponentProvider {
    public final List<ValueProvider> pendingProviders = new ArrayList<>();
    public volatile Set values;

    public DeferredSet(List<ValueProvider> providers) {
        pendingProviders.addAll(providers);
    }

    /** Adds a provider (through TaskRunnable2 kind 2, so the queue-or-resolve rule is in one place). */
    public void add(ValueProvider provider) {
        new TaskRunnable2(this, 2, provider).run();
    }

    @Override
    public Object get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set resolved = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
                    for (ValueProvider provider : pendingProviders) {
                        resolved.add(provider.get());
                    }
                    pendingProviders.clear();
                    values = resolved;
                }
            }
        }
        return Collections.unmodifiableSet(new HashSet(values));
    }
}
