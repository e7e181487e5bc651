package unnamed;

import java.net.URI;

/**
 * An absolute http or https URL. Anything else throws IllegalArgumentException.
 */
public class RequestUrl {
    public final String text;
    public final URI uri;
    public final boolean https;
    public final String host;
    public final int port;

    public RequestUrl(String text) {
        URI parsed = URI.create(text);
        String scheme = parsed.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || parsed.getHost() == null) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' with a host: " + text);
        }
        this.text = text;
        this.uri = parsed;
        this.https = "https".equalsIgnoreCase(scheme);
        this.host = parsed.getHost();
        this.port = parsed.getPort() != -1 ? parsed.getPort() : https ? 443 : 80;
    }

    /** Path and query as sent in the request line. */
    public final String target() {
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
    }

    /** The Host header: the port is named only when it is not the scheme's default. */
    public final String hostHeader() {
        String name = host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host;
        return port == (https ? 443 : 80) ? name : name + ":" + port;
    }

    @Override
    public String toString() {
        return text;
    }
}
