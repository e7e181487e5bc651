/*
 * Holds the components: each key maps to one provider, and each set key maps to a list of
 * providers. Every provider is wrapped in Memoized, so its factory runs at most once after a
 * success, and later gets return that same object. Map reads and writes happen under the
 * registry's monitor. Components are built outside it, either when a caller gets them or when
 * initializeEager runs the ones registered as eager.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The component container: each key maps to a provider that builds its component once, on first
 * use. Set keys collect every provider registered for them.
 */
public final class ComponentRegistry implements ComponentLookup {
    private final Map<ComponentKey, ComponentProvider> providers = new HashMap<>();
    private final Map<ComponentKey, List<ValueProvider>> setProviders = new HashMap<>();
    private final List<ComponentProvider> eager = new ArrayList<>();

    /** Registers a provider; the component is built once and then kept. */
    public synchronized void register(ComponentKey key, ValueProvider provider, boolean eagerInit) {
        // The wrapper is made before the duplicate check; on a duplicate key it is dropped and the
        // first provider stays registered.
        ComponentProvider once = new Memoized(provider);
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("Multiple components provide " + key + ".");
        }
        providers.put(key, once);
        if (eagerInit) {
            eager.add(once);
        }
    }

    public void register(Class<?> type, ValueProvider provider) {
        register(ComponentKey.of(type), provider, false);
    }

    public synchronized void registerValue(Class<?> type, Object value) {
        // A fixed value still goes through register, so a second value for the same type fails as
        // a duplicate.
        register(ComponentKey.of(type), new FixedValue(value), false);
    }

    public synchronized void addToSet(ComponentKey key, ValueProvider provider) {
        List<ValueProvider> list = setProviders.get(key);
        if (list == null) {
            list = new ArrayList<>();
            setProviders.put(key, list);
        }
        // Set entries are not checked for duplicates; each call adds one more provider.
        list.add(new Memoized(provider));
    }

    @Override
    public synchronized ComponentProvider getProvider(ComponentKey key) {
        return providers.get(key);
    }

    @Override
    public synchronized ComponentProvider getSetProvider(ComponentKey key) {
        List<ValueProvider> list = setProviders.get(key);
        // The list is copied, so providers added later do not change a set provider that was
        // already handed out. An unknown key gives an empty set.
        return new DeferredSet(list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    public Object get(Class<?> type) {
        return getByClass(type);
    }

    /** Builds every eager component now. */
    public void initializeEager() {
        List<ComponentProvider> toInit;
        synchronized (this) {
            // The eager list is copied under the lock and the components are built outside it, so
            // factories run without holding the registry's monitor.
            toInit = new ArrayList<>(eager);
        }
        for (ComponentProvider provider : toInit) {
            provider.get();
        }
    }

    public synchronized Set<ComponentKey> keys() {
        // Returns a copy that later registrations do not change.
        return new HashSet<>(providers.keySet());
    }

    private static final class Memoized implements ComponentProvider {
        private final ValueProvider source;
        private volatile boolean done;
        private Object value;

        Memoized(ValueProvider source) {
            this.source = source;
        }

        @Override
        public Object get() {
            // Double-checked locking: done is volatile and set after value, so a thread that sees
            // done true also sees the value. If source.get throws, done stays false and the next
            // get tries again.
            if (!done) {
                synchronized (this) {
                    if (!done) {
                        value = source.get();
                        done = true;
                    }
                }
            }
            return value;
        }
    }
}
