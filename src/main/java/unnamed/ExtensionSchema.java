package unnamed;

/**
 * Decides whether a message type may carry extension fields.
 */
public interface ExtensionSchema {
    boolean hasExtensions(Class messageClass);
}
