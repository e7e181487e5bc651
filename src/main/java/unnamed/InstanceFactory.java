package unnamed;

/**
 * Builds a component's instance from the container that supplies its dependencies.
 */
public interface InstanceFactory {
    Object create(Object container);


    /** An empty message, the default value of a message-valued map entry. */
    static ProtoMessage create() {
        return new ProtoMessage() {
        };
    }
}
