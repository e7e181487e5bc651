package unnamed;

/**
 * A protocol-buffer message; its SchemaSerializer (from SchemaRegistry) reads and writes it.
 */
public interface ProtoMessage {
}
