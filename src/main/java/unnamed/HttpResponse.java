/*
 * Fixes a response's fields from a RequestBuilder and keeps its own copy of the header list. It
 * offers header lookup, a redirect test, closing through the body, and newBuilder to copy
 * everything back for a changed response.
 */
package unnamed;

import java.io.Closeable;

/**
 * A response: status, header fields and body. Close it (or its body) to release the connection.
 */
public final class HttpResponse implements Closeable {
    public final BuiltRequest request;
    public final HttpProtocol protocol;
    public final int statusCode;
    public final int code;
    public final String message;
    public final boolean successful;
    public final HeadersBuilder headers;
    public final ResponseBody body;
    public final HttpResponse priorResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse networkResponse;
    public final Call call;

    HttpResponse(RequestBuilder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.statusCode = builder.code;
        this.code = builder.code;
        this.message = builder.message;
        // True only for codes 200 through 299, so a 304 or a redirect counts as unsuccessful.
        this.successful = builder.code >= 200 && builder.code < 300;
        // A copy, so later changes to the builder's headers leave this response unchanged.
        this.headers = new HeadersBuilder(builder.headers);
        this.body = builder.body;
        this.priorResponse = builder.priorResponse;
        this.cacheResponse = builder.cacheResponse;
        this.networkResponse = builder.networkResponse;
        this.call = builder.call;
    }

    /** The last value of name, or fallback when there is none. */
    public String header(String name, String fallback) {
        String value = headers.get(name);
        return value != null ? value : fallback;
    }

    public boolean isRedirect() {
        // Of the 3xx codes, only 300 to 303, 307 and 308 count.
        return code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }

    /**
     * The request, body and linked responses are shared with this response, not copied. Only the
     * headers get a new list, and url is taken from the request's url text.
     */
    public RequestBuilder newBuilder() {
        RequestBuilder builder = new RequestBuilder();
        builder.request = request;
        builder.url = request.url.text;
        builder.method = request.method;
        builder.requestBody = request.body;
        builder.protocol = protocol;
        builder.code = code;
        builder.message = message;
        builder.headers = new HeadersBuilder(headers);
        builder.body = body;
        builder.priorResponse = priorResponse;
        builder.cacheResponse = cacheResponse;
        builder.networkResponse = networkResponse;
        builder.call = call;
        return builder;
    }

    @Override
    public void close() {
        // A response without a body has nothing to release.
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String toString() {
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url=" + request.url + '}';
    }
}
