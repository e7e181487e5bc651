/*
 * Chains class registries: provides and get both scan registries in array order, so when several
 * registries provide the same class, the earliest one answers.
 */
package unnamed;

/**
 * Asks its registries in order; the first that provides for a class answers.
 */
public final class CompositeRegistry implements ClassRegistry {
    /**
     * The array starts empty, so until it is replaced provides is false and get throws for every
     * class.
     */
    public ClassRegistry[] registries = new ClassRegistry[0];

    @Override
    public boolean provides(Class cls) {
        for (ClassRegistry registry : registries) {
            if (registry.provides(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Provider get(Class cls) {
        for (ClassRegistry registry : registries) {
            if (registry.provides(cls)) {
                return registry.get(cls);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: " + cls.getName());
    }
}
