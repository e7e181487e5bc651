package unnamed;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * As a ReadableByteChannel, implementations must also provide read, isOpen and close.
 */
public interface ReadableBody extends oe0, ReadableByteChannel {
    int readInto(final d60 options);

    String readString(final Charset charset);

    InputStream asInputStream();
}
