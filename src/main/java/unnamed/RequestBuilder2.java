package unnamed;

/**
 * Builds a request: url, method, header fields and an optional body.
 */
public class RequestBuilder2 {
    public String url;
    public String method = "GET";
    public HeadersBuilder headers = new HeadersBuilder();
    public RequestBodies body;

    public RequestBuilder2() {
    }

    public RequestBuilder2(int unused) {
    }

    public RequestBuilder2 url(String url) {
        this.url = url;
        return this;
    }

    /** Sets name to value, replacing any earlier value. */
    public RequestBuilder2 header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public RequestBuilder2 addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /** GET and HEAD take no body; POST, PUT and PATCH need one. */
    public RequestBuilder2 method(String method, RequestBodies body) {
        if (method.isEmpty()) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        boolean permitsBody = !method.equals("GET") && !method.equals("HEAD");
        if (body != null && !permitsBody) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        }
        this.method = method;
        this.body = body;
        return this;
    }


    // Component-container role (ComponentFactory kind 0): the dependency sets a component may
    // use, split into required/optional and direct/injected, and the container they come from.
    public java.util.Set requiredDirect = java.util.Collections.emptySet();
    public java.util.Set optionalDirect = java.util.Collections.emptySet();
    public java.util.Set requiredInjected = java.util.Collections.emptySet();
    public java.util.Set optionalInjected = java.util.Collections.emptySet();
    public ComponentContainer container;


    // Token-request role (BridgeHandler.retryOnFidConflict): the installations component whose
    // cached id is dropped on an id conflict, and the provider that issues the request again.
    public Object installations;
    public ValueProvider retry;

    /** Issues the token request again (a new task); fails when no way to retry was given. */
    public Object retryRequest() {
        if (retry == null) {
            return MoneyFormat.failedTask(new IllegalStateException("Token request cannot be retried"));
        }
        return retry.get();
    }
}
