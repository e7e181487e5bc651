/*
 * Looks up components by key through two abstract provider lookups. The default methods turn a
 * class into a key and call get on the provider.
 */
package unnamed;

import java.util.Set;

public interface ComponentContainer {
    ComponentProvider getSetProvider(ComponentKey key);
    ComponentProvider getProvider(ComponentKey key);

    default Object getByKey(ComponentKey key) {
        ComponentProvider provider = getProvider(key);
        // No provider for the key gives null rather than an exception.
        if (provider == null) {
            return null;
        } else {
            return provider.get();
        }
    }

    default Object getByClass(Class type) {
        return getByKey(ComponentKey.of(type));
    }

    default ComponentProvider getProviderForClass(Class type) {
        return getProvider(ComponentKey.of(type));
    }

    default Set getSet(ComponentKey type) {
        // Unlike getByKey there is no null check, so a missing set provider makes this throw
        // NullPointerException.
        return (Set)getSetProvider(type).get();
    }
}
