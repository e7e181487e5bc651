/*
 * Declares the per-type operations on protobuf-style messages: sizing, writing, merging from
 * another instance or a stream, freezing, hashing, equality, initialization checks and creating
 * new instances.
 */
package unnamed;

import java.io.IOException;

public interface SchemaSerializer {
    int sizeOf(ProtoMessage instance);

    void writeTo(Object obj, AppShellController writer) throws IOException;

    void merge(Object instance, Object other);

    void makeImmutable(Object instance);

    int computeHashCode(ProtoMessage instance);

    boolean isInitialized(Object instance);

    boolean isEqual(ProtoMessage message, ProtoMessage other);

    void mergeFromStream(Object instance, ListPosition reader, ExtensionLookup extensionRegistry) throws IOException;

    ProtoMessage newInstance();
}
