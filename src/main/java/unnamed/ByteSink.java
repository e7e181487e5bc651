package unnamed;

/**
 * Where a request body writes its bytes. I/O failures surface as UncheckedIOException.
 */
public interface ByteSink {
    void writeBytes(byte[] data, int byteCount);
}
