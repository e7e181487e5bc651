package unnamed;

import java.util.Collections;
import java.util.Set;

/** How to build one component: its factory, its dependencies and the event types it handles. */
public final class ComponentSpec {
    public final Set<ComponentKey> providedKeys;
    public final Set<Dependency> dependencies;
    public final Set eventTypes;
    public final InstanceFactory factory;
    public final boolean eager;

    public ComponentSpec(Set<ComponentKey> providedKeys, Set<Dependency> dependencies, Set eventTypes, InstanceFactory factory, boolean eager) {
        this.providedKeys = Collections.unmodifiableSet(providedKeys);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.eventTypes = Collections.unmodifiableSet(eventTypes);
        this.factory = factory;
        this.eager = eager;
    }
}
