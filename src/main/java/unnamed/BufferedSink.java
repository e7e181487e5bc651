/*
 * Declares a byte sink that is also a writable NIO channel, with write methods that return the
 * sink so calls can be chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends OutputSink, WritableByteChannel {
    BufferedSink writeByteString(ByteString byteString);
    BufferedSink writeBytes(byte[] data, int byteCount);
    BufferedSink writeUtf8(String str);
    BufferedSink writeLong(long j);
    BufferedSink write(byte[] data);
    BufferedSink writeByte(int i);
}
