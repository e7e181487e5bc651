/*
 * Fixes an HttpClient's settings from a builder at construction. newBuilder copies them back into
 * a fresh builder for a changed client, and newCall wraps a request in a Call bound to this
 * client.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * An HTTP/1.1 client: each call opens its own connection (plain socket, or TLS through the
 * platform's javax.net.ssl provider), sends one request and reads one response.
 */
public final class HttpClient {
    public final BackendRequest dispatcher;
    public final Object cache;
    public final Object cookieJar;
    public final Object proxy;
    public final SSLSocketFactory sslSocketFactory;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final boolean retryOnConnectionFailure;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int callTimeout;
    public final List interceptors;
    public final List networkInterceptors;

    public HttpClient() {
        this(new HttpClientBuilder());
    }

    public HttpClient(HttpClientBuilder builder) {
        dispatcher = builder.dispatcher;
        cache = builder.cache;
        cookieJar = builder.cookieJar;
        proxy = builder.proxy;
        sslSocketFactory = builder.sslSocketFactory;
        followRedirects = builder.followRedirects;
        followSslRedirects = builder.followSslRedirects;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        connectTimeout = builder.connectTimeout;
        // A non-negative readTimeoutMillis overrides readTimeout, and with the default of -1
        // readTimeout is used. callTimeout is resolved the same way below.
        readTimeout = builder.readTimeoutMillis >= 0 ? builder.readTimeoutMillis : builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        callTimeout = builder.callTimeoutMillis >= 0 ? builder.callTimeoutMillis : builder.callTimeout;
        // Copied into unmodifiable lists, so interceptors added to the builder after this point do
        // not change the client.
        interceptors = Collections.unmodifiableList(new java.util.ArrayList(builder.interceptors));
        networkInterceptors = Collections.unmodifiableList(new java.util.ArrayList(builder.networkInterceptors));
    }

    /**
     * The builder starts from this client's resolved values, so building it unchanged gives the
     * same settings.
     */
    public HttpClientBuilder newBuilder() {
        return new HttpClientBuilder(this);
    }

    /**
     * Returns a new Call for each request, bound to this client.
     */
    public Call newCall(BuiltRequest request) {
        return new Call(this, request);
    }
}
