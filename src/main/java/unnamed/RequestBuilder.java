/*
 * Holds request fields, set through url, header and method, and response fields, which build turns
 * into an HttpResponse.
 */
package unnamed;

/**
 * Builds a response (from HttpResponse.newBuilder) or, through url/header/method, a request.
 */
public final class RequestBuilder {
    public String url;
    public String method = "GET";
    public RequestBodies requestBody;
    public HeadersBuilder headers = new HeadersBuilder();

    public BuiltRequest request;
    public HttpProtocol protocol = HttpProtocol.HTTP_1_1;
    /**
     * Starts at -1 so build throws until a status is set, for example 200.
     */
    public int code = -1;
    public String message = "";
    public ResponseBody body;
    public HttpResponse priorResponse;
    public HttpResponse cacheResponse;
    public HttpResponse networkResponse;
    public Call call;

    public RequestBuilder() {
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public RequestBuilder method(String method, RequestBodies body) {
        // A throwaway RequestBuilder2 validates the pair first, so an empty method, a body on GET
        // or HEAD, or no body on POST, PUT or PATCH throws before any field here changes.
        RequestBuilder2 check = new RequestBuilder2();
        check.method(method, body);
        this.method = method;
        this.requestBody = body;
        return this;
    }

    public HttpResponse build() {
        if (code < 0) {
            throw new IllegalStateException("code < 0: " + code);
        }
        if (request == null) {
            throw new IllegalStateException("request == null");
        }
        return new HttpResponse(this);
    }
}
