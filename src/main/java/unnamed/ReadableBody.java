/*
 * Byte source readable as an NIO channel, as a string in a given charset, or through an
 * InputStream.
 */
package unnamed;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface ReadableBody extends Source, ReadableByteChannel {
    int readInto(final Options options);

    String readString(final Charset charset);

    InputStream asInputStream();
}
