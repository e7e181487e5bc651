/*
 * Collects mutable HttpClient settings, with defaults of 10000 ms for the connect, read and write
 * timeouts and 0 for the call timeout. HttpClient reads these fields once, when it is constructed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * Settings for an HttpClient. Timeouts are in milliseconds; 0 means none.
 */
public final class HttpClientBuilder {
    public BackendRequest dispatcher = new BackendRequest();
    public Object cache;
    public Object cookieJar;
    public Object proxy;
    public SSLSocketFactory sslSocketFactory;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public boolean retryOnConnectionFailure = true;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;
    public int callTimeout;
    /** Second names for the read and call timeouts; -1 leaves readTimeout and callTimeout in force. */
    public int readTimeoutMillis = -1;
    public int callTimeoutMillis = -1;
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();

    public HttpClientBuilder() {
    }

    /**
     * Takes the client's already resolved read and call timeouts. readTimeoutMillis and
     * callTimeoutMillis stay at -1, so those values carry over to the next client.
     */
    HttpClientBuilder(HttpClient client) {
        dispatcher = client.dispatcher;
        cache = client.cache;
        cookieJar = client.cookieJar;
        proxy = client.proxy;
        sslSocketFactory = client.sslSocketFactory;
        followRedirects = client.followRedirects;
        followSslRedirects = client.followSslRedirects;
        retryOnConnectionFailure = client.retryOnConnectionFailure;
        connectTimeout = client.connectTimeout;
        readTimeout = client.readTimeout;
        writeTimeout = client.writeTimeout;
        callTimeout = client.callTimeout;
        // Fresh mutable copies, since the client's lists are read-only.
        interceptors.addAll(client.interceptors);
        networkInterceptors.addAll(client.networkInterceptors);
    }

    public HttpClientBuilder connectTimeout(long duration, TimeUnit unit) {
        connectTimeout = Durations.toMillis(duration, unit);
        return this;
    }

    public HttpClientBuilder readTimeout(long duration, TimeUnit unit) {
        readTimeout = Durations.toMillis(duration, unit);
        // Resetting the override makes this value the one HttpClient uses. Without it, an earlier
        // readTimeoutMillis of, say, 5000 would still win.
        readTimeoutMillis = -1;
        return this;
    }

    public HttpClientBuilder callTimeout(long duration, TimeUnit unit) {
        callTimeout = Durations.toMillis(duration, unit);
        // Same reset as in readTimeout, so the duration given here takes effect.
        callTimeoutMillis = -1;
        return this;
    }
}
