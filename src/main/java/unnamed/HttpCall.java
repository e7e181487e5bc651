package unnamed;

/**
 * A Call under its second name.
 */
public final class HttpCall extends Call {
    public HttpCall(HttpClient client, BuiltRequest request) {
        super(client, request);
    }
}
