package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A response body: its length (-1 when unknown), its type and its bytes. Closing it releases the
 * connection.
 */
public abstract class ResponseBody extends ResponseContent implements Closeable {
    public abstract long contentLength();

    public abstract MediaTypes contentType();

    public abstract ReadableBody source();

    @Override
    public InputStream byteStream() {
        return source().asInputStream();
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException ignored) {
        }
    }
}
