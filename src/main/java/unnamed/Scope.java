package unnamed;

/**
 * Writes one value of a registered type through the writer.
 */
public interface Scope extends java.io.Closeable {
    void encode(Object value, JsonStreamWriter writer) throws java.io.IOException;
}
