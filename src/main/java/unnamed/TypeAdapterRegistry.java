/*
 * Builds a static table mapping three classes to their encoder singletons, then stores it in
 * componentRegistry together with the constant 19 and an annotation map that ends up empty.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry {
    public static final AccountKey componentRegistry;
    static {
        HashMap adapters = new HashMap<>();
        HashMap annotations = new HashMap<>();

        adapters.put(TypeAdapterRegistry.class, RegistryEncoder.INSTANCE);
        annotations.remove(TypeAdapterRegistry.class);

        adapters.put(EventPayload2.class, EventPayloadEncoder.INSTANCE);
        annotations.remove(EventPayload2.class);

        adapters.put(EventRecord.class, EventRecordEncoder.INSTANCE);
        annotations.remove(EventRecord.class);

        // Both maps are copied into fresh HashMaps before being handed to the AccountKey.
        componentRegistry = new AccountKey(new HashMap(adapters), 19, new HashMap(annotations));
    }
}
