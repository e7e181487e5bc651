package unnamed;

/**
 * The Buffer behind a JsonSource.
 */
public final class DataBuffer extends Buffer {
}
