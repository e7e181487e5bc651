/*
 * Holds a request body as a byte array with an explicit length and content type. getContentLength
 * widens that length to a long, and writeTo passes the same array and length to the sink's
 * writeBytes.
 */
package unnamed;

public final class ByteArrayBody extends RequestBodies {
    public final MediaTypes contentType;
    public final int length;
    public final byte[] bytes;

    public ByteArrayBody(MediaTypes contentType, int length, byte[] bytes) {
        this.contentType = contentType;
        this.length = length;
        this.bytes = bytes;
    }

    @Override
    public final long getContentLength() {
        return (long) this.length;
    }

    @Override
    public final MediaTypes getContentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(ByteSink sink) {
        sink.writeBytes(this.bytes, this.length);
    }
}
