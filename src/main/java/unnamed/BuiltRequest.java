/*
 * Freezes a request from either of two builders into url, method, headers and body. It can hand
 * those fields back as a RequestBuilder2 for an edited copy.
 */
package unnamed;

/**
 * An immutable request: its URL, method, header fields and body.
 */
public final class BuiltRequest {
    public final DigestInput url;
    public final String method;
    public final HeadersBuilder headers;
    public final RequestBodies body;

    public BuiltRequest(RequestBuilder2 builder) {
        this(builder.url, builder.method, builder.headers, builder.body);
    }

    public BuiltRequest(RequestBuilder builder) {
        this(builder.url, builder.method, builder.headers, builder.requestBody);
    }

    private BuiltRequest(String url, String method, HeadersBuilder headers, RequestBodies body) {
        // Building without a url fails here, before the url is wrapped in DigestInput.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        this.url = new DigestInput(url);
        this.method = method;
        // The headers are held in a new HeadersBuilder made from the builder's, not in the
        // builder's own object.
        this.headers = new HeadersBuilder(headers);
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A builder holding this request's fields, for a changed copy. */
    public RequestBuilder2 newBuilder() {
        RequestBuilder2 builder = new RequestBuilder2();
        builder.url = url.text;
        builder.method = method;
        builder.headers = new HeadersBuilder(headers);
        // The body object itself is shared with the new builder.
        builder.body = body;
        return builder;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + '}';
    }
}
