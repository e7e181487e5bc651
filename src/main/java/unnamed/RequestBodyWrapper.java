package unnamed;

/**
 * Stands for a body that was already consumed: it keeps the type and length, and cannot be read.
 */
public final class RequestBodyWrapper extends ResponseBody {
    public final MediaTypes contentType;
    public final long contentLength;

    public RequestBodyWrapper(MediaTypes contentType, long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaTypes contentType() {
        return contentType;
    }

    @Override
    public ReadableBody source() {
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }

    @Override
    public void close() {
    }
}
