package unnamed;

/**
 * The Buffer an HTTP/2 stream sends from.
 */
public final class e6 extends Buffer {
}
