package unnamed;

import java.io.InputStream;

/**
 * The body of a response, read once as a stream.
 */
public abstract class ResponseContent {
    public abstract InputStream byteStream();

    public final InputStream stream() {
        return byteStream();
    }
}
