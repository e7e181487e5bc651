package unnamed;

/**
 * Creates empty instances of a message class.
 */
public interface MessageInfoFactory {
    ProtoMessage newInstance(Class messageClass);
}
