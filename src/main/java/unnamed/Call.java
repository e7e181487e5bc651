/*
 * Runs one HTTP/1.1 request over a plain or TLS socket. execute passes the request through the
 * client interceptors with an InterceptorChain, followUps passes each hop through the network
 * interceptors the same way and builds redirect requests, and exchange performs a single request
 * over a new socket. The response body wraps the socket stream in a length, chunked or until-close
 * reader inside ReleasingStream, which routes read errors through failure and, on close, stops the
 * watchdog and closes the socket. A shared daemon scheduler calls cancel() when the call timeout
 * expires, and failure turns the resulting IOException into a timeout or "Canceled" error.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One request and its response (following redirects when the client says so). Every exchange
 * opens its own connection and sends "Connection: close". The call timeout (timeout, from the
 * client's callTimeout unless changed before execute) covers the whole call, body included;
 * cancel() closes the connection, so a blocked read or connect fails at once.
 */
public class Call {
    /**
     * followUps checks this after each redirect, so 20 redirects are followed and a 21st throws a
     * ProtocolException.
     */
    private static final int MAX_FOLLOW_UPS = 20;
    /**
     * 262,144 bytes for a status line plus its headers; readResponse shares one budget across
     * interim 1xx responses, and each chunk boundary gets a fresh one.
     */
    private static final int MAX_HEADER_BYTES = 256 * 1024;
    /**
     * A single daemon thread fires the timeouts of all calls and never keeps the JVM running.
     */
    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HttpClient call timeout");
        thread.setDaemon(true);
        return thread;
    });

    public final HttpClient client;
    public final BuiltRequest originalRequest;
    public final Timeout timeout = new Timeout();
    /**
     * volatile because cancel may run on the watchdog or caller thread while execute reads it.
     */
    public volatile boolean canceled;
    private volatile boolean timedOut;
    private boolean executed;
    /**
     * The live connection, replaced by the TLS socket after the handshake, so cancel closes
     * whichever layer is current.
     */
    private volatile Socket socket;
    private ScheduledFuture<?> watchdog;

    public Call(HttpClient client, BuiltRequest request) {
        this.client = client;
        this.originalRequest = request;
        // startWatchdog reads this when execute runs, so any change must be made before then.
        timeout.set(client.callTimeout, TimeUnit.MILLISECONDS);
    }

    public HttpResponse execute() throws IOException {
        synchronized (this) {
            // Checked and set under the lock so only one thread can run the call.
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        client.dispatcher.executed(this);
        startWatchdog();
        // On success the watchdog keeps running so the timeout also covers reading the body, and
        // ReleasingStream.close stops it; on failure it is stopped below.
        boolean returned = false;
        try {
            ArrayList chain = new ArrayList(client.interceptors);
            HttpResponse response = proceed(new InterceptorChain(this, chain, 0, originalRequest, false), originalRequest);
            returned = true;
            return response;
        } catch (IOException e) {
            // Timeouts and cancellations are thrown from inside failure; any other IOException is
            // returned and thrown here unchanged.
            throw failure(e);
        } finally {
            client.dispatcher.finished(this);
            if (!returned) {
                stopWatchdog();
            }
        }
    }

    /** Runs execute on the client's dispatcher and hands the outcome to callback. */
    public void enqueue(ExchangeCallback callback) {
        // An IOException from execute goes to onFailure and returns; a response goes to
        // onResponse. Other exceptions propagate out of the runnable.
        client.dispatcher.enqueue(new AsyncCall(this, () -> {
            HttpResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, response);
        }));
    }

    /** Receives the outcome of enqueue. */
    public interface ExchangeCallback {
        void onFailure(Call call, IOException error);

        void onResponse(Call call, HttpResponse response);
    }

    /**
     * The flag is set before the socket is closed, so the thread blocked in connect or read
     * reports its SocketException as a cancel.
     */
    public void cancel() {
        canceled = true;
        closeQuietly(socket);
    }

    /** Ends the call from another thread, as cancel does. */
    public void complete() {
        cancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** proceed passes IOException through undeclared; this declares it again. */
    private static HttpResponse proceed(InterceptorChain chain, BuiltRequest request) throws IOException {
        return chain.proceed(request);
    }

    /**
     * A watchdog expiry becomes InterruptedIOException("timeout") with the original as cause, a
     * cancel becomes IOException("Canceled"), and anything else is returned for the caller to
     * throw.
     */
    private IOException failure(IOException error) throws IOException {
        if (timedOut) {
            InterruptedIOException timeoutError = new InterruptedIOException("timeout");
            timeoutError.initCause(error);
            throw timeoutError;
        }
        // The message test avoids wrapping the "Canceled" IOException that exchange throws itself.
        if (canceled && !"Canceled".equals(error.getMessage())) {
            throw new IOException("Canceled", error);
        }
        return error;
    }

    private void startWatchdog() {
        // A timeout of zero schedules nothing, leaving the call without an overall deadline.
        long nanos = timeout.timeoutNanos;
        if (nanos > 0) {
            watchdog = WATCHDOG.schedule(() -> {
                // timedOut is set before cancel so failure on the blocked thread reports a
                // timeout, not a cancel.
                timedOut = true;
                cancel();
            }, nanos, TimeUnit.NANOSECONDS);
        }
    }

    private void stopWatchdog() {
        ScheduledFuture<?> pending = watchdog;
        if (pending != null) {
            // false lets an already running timeout task finish without interrupting it.
            pending.cancel(false);
        }
    }

    /** Sends request, then follows redirects while the client allows it. */
    final HttpResponse followUps(BuiltRequest request) throws IOException {
        HttpResponse prior = null;
        for (int followUps = 0; ; followUps++) {
            // Each hop gets a fresh network interceptor chain over the current request.
            ArrayList chain = new ArrayList(client.networkInterceptors);
            HttpResponse response = proceed(new InterceptorChain(this, chain, 0, request, true), request);
            if (prior != null) {
                RequestBuilder builder = response.newBuilder();
                RequestBuilder stripped = prior.newBuilder();
                // The earlier response is attached without its body, since that body was closed
                // before this hop.
                stripped.body = null;
                builder.priorResponse = stripped.build();
                response = builder.build();
            }
            BuiltRequest next = followUpRequest(response);
            if (next == null) {
                return response;
            }
            response.close();
            // followUps counts from 0, so this throws only when a 21st redirect would be sent.
            if (followUps + 1 > MAX_FOLLOW_UPS) {
                throw new ProtocolException("Too many follow-up requests: " + (followUps + 1));
            }
            prior = response;
            request = next;
        }
    }

    private BuiltRequest followUpRequest(HttpResponse response) {
        // null means no follow-up; this happens when redirects are off, the response is not a
        // redirect, Location is missing or unparsable, or the target scheme is not http or https.
        if (!client.followRedirects || !response.isRedirect()) {
            return null;
        }
        String location = response.headers.get("Location");
        if (location == null) {
            return null;
        }
        URI target;
        try {
            target = response.request.url.uri.resolve(location);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String scheme = target.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return null;
        }
        // Switching between http and https needs followSslRedirects; same-scheme redirects do not.
        if (!scheme.equals(response.request.url.uri.getScheme()) && !client.followSslRedirects) {
            return null;
        }
        BuiltRequest request = response.request;
        RequestBuilder2 builder = request.newBuilder();
        int code = response.code;
        // 307 and 308 repeat the method and body; the others turn into a GET.
        if (code != 307 && code != 308 && !"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            // A POST answered with 302, for example, is sent again as a GET with no body, and the
            // headers that described the old body are removed.
            builder.method("GET", null);
            builder.headers.removeAll("Transfer-Encoding");
            builder.headers.removeAll("Content-Length");
            builder.headers.removeAll("Content-Type");
        }
        RequestUrl next = new RequestUrl(target.toString());
        // Authorization is dropped when the host (ignoring case) or the port changes.
        if (!next.host.equalsIgnoreCase(request.url.host) || next.port != request.url.port) {
            builder.headers.removeAll("Authorization");
        }
        builder.url(target.toString());
        return new BuiltRequest(builder);
    }

    /** One request over a new connection, and the response with its body still unread. */
    final HttpResponse exchange(BuiltRequest request) throws IOException {
        // Checked before a socket exists, because cancel has nothing to close yet.
        if (canceled) {
            throw new IOException("Canceled");
        }
        timeout.throwIfReached();
        RequestUrl url = request.url;
        // NO_PROXY connects directly, ignoring any system proxy settings.
        Socket raw = new Socket(Proxy.NO_PROXY);
        // Published before connect so cancel() can close a socket that is still connecting.
        socket = raw;
        boolean done = false;
        try {
            // Checked again in case cancel ran before socket was assigned and found nothing to
            // close.
            if (canceled) {
                throw new IOException("Canceled");
            }
            // Both timeouts are passed to the socket in milliseconds; 0 means no limit.
            raw.connect(new InetSocketAddress(url.host, url.port), client.connectTimeout);
            raw.setSoTimeout(client.readTimeout);
            Socket connection = raw;
            if (url.https) {
                connection = startTls(raw, url);
                // The TLS socket wraps raw with autoClose true, so closing it also closes the
                // underlying connection.
                socket = connection;
            }
            // Checked once more after the connect and handshake, which may be slow.
            if (canceled) {
                throw new IOException("Canceled");
            }
            writeRequest(connection.getOutputStream(), request);
            HttpResponse response = readResponse(new BufferedInputStream(connection.getInputStream()), request, connection);
            done = true;
            return response;
        } finally {
            // The socket is closed here only on failure; on success the response body owns it and
            // closes it.
            if (!done) {
                closeQuietly(socket);
            }
        }
    }

    private SSLSocket startTls(Socket raw, RequestUrl url) throws IOException {
        SSLSocketFactory factory = client.sslSocketFactory;
        // Without a factory from the client, the platform's default SSLContext is used.
        if (factory == null) {
            try {
                factory = SSLContext.getDefault().getSocketFactory();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException("No TLS provider", e);
            }
        }
        // Layers TLS over the already connected socket; the host passed here is the name that
        // endpoint identification checks.
        SSLSocket tls = (SSLSocket) factory.createSocket(raw, url.host, url.port, true);
        SSLParameters parameters = tls.getSSLParameters();
        // The certificate must name the host; the platform checks it during the handshake.
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        tls.setSSLParameters(parameters);
        tls.startHandshake();
        return tls;
    }

    private void writeRequest(OutputStream socketOut, BuiltRequest request) throws IOException {
        // Buffers the head and body so small writes go out together; the final flush sends them.
        OutputStream out = new BufferedOutputStream(socketOut, 8192);
        RequestBodies body = request.body;
        StringBuilder head = new StringBuilder();
        head.append(request.method).append(' ').append(request.url.target()).append(" HTTP/1.1\r\n");
        HeadersBuilder headers = new HeadersBuilder(request.headers);
        // Host is added only when the request does not set one.
        if (headers.get("Host") == null) {
            headers.add("Host", request.url.hostHeader());
        }
        long length = -1;
        if (body != null) {
            length = body.getContentLength();
            if (body.getContentType() != null && headers.get("Content-Type") == null) {
                headers.add("Content-Type", body.getContentType().toString());
            }
            // Framing headers from the caller are replaced: a known length such as 42 becomes
            // Content-Length: 42, and an unknown length (-1) selects chunked encoding.
            headers.removeAll("Content-Length");
            headers.removeAll("Transfer-Encoding");
            if (length >= 0) {
                headers.add("Content-Length", Long.toString(length));
            } else {
                headers.add("Transfer-Encoding", "chunked");
            }
        } else if ("POST".equals(request.method) || "PUT".equals(request.method) || "PATCH".equals(request.method)) {
            // POST, PUT and PATCH without a body still send Content-Length: 0.
            headers.set("Content-Length", "0");
        }
        // Forces a single-use connection, which matches the new socket per exchange and lets a
        // body without framing headers end at close.
        headers.set("Connection", "close");
        for (int i = 0; i < headers.size(); i++) {
            head.append(headers.name(i)).append(": ").append(headers.value(i)).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (body != null) {
            final boolean chunked = length < 0;
            try {
                // Write errors are wrapped in UncheckedIOException inside the callback and
                // unwrapped by the catch below.
                body.writeTo((data, byteCount) -> {
                    try {
                        if (chunked) {
                            // A zero-length write is skipped because a chunk of size 0 would end
                            // the body early.
                            if (byteCount == 0) {
                                return;
                            }
                            // Each chunk is its size in hex, CRLF, the bytes, CRLF; 255 bytes go
                            // out as "ff\r\n", the data, then "\r\n".
                            out.write((Integer.toHexString(byteCount) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                            out.write(data, 0, byteCount);
                            out.write('\r');
                            out.write('\n');
                        } else {
                            out.write(data, 0, byteCount);
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
            if (chunked) {
                // The zero-size last chunk and an empty trailer section end the body.
                out.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
        }
        out.flush();
    }

    private HttpResponse readResponse(InputStream in, BuiltRequest request, Socket connection) throws IOException {
        // One array cell so readLine can decrement a budget shared by every line of this
        // response's head.
        int[] budget = {MAX_HEADER_BYTES};
        while (true) {
            String statusLine = readLine(in, budget);
            if (statusLine == null) {
                throw new EOFException("unexpected end of stream on " + request.url.host);
            }
            // "HTTP/1.1 200 OK": the protocol, a 3-digit code, and an optional reason.
            if (!statusLine.startsWith("HTTP/1.") || statusLine.length() < 12 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            int code;
            try {
                // In "HTTP/1.1 404 Not Found", substring(9, 12) is "404" and the reason from index
                // 13 is "Not Found".
                code = Integer.parseInt(statusLine.substring(9, 12));
            } catch (NumberFormatException e) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            // A 13th character, when present, must be the space before the reason.
            if (statusLine.length() > 12 && statusLine.charAt(12) != ' ') {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            String message = statusLine.length() > 13 ? statusLine.substring(13) : "";
            HeadersBuilder headers = new HeadersBuilder();
            String line;
            while ((line = readLine(in, budget)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                // colon <= 0 rejects lines without a colon and lines with an empty name.
                if (colon <= 0) {
                    throw new ProtocolException("Unexpected header: " + line);
                }
                // Names and values are trimmed and stored alternately, so "Content-Length:  12 "
                // becomes "Content-Length" and "12".
                headers.namesAndValues.add(line.substring(0, colon).trim());
                headers.namesAndValues.add(line.substring(colon + 1).trim());
            }
            // The stream ended inside the header block, before the blank line.
            if (line == null) {
                throw new EOFException("unexpected end of stream on " + request.url.host);
            }
            // Interim 1xx responses (other than 101) are skipped; the final one follows.
            if (code >= 100 && code < 200 && code != 101) {
                continue;
            }
            RequestBuilder builder = new RequestBuilder();
            builder.request = request;
            // Any HTTP/1.x other than 1.0 is recorded as HTTP/1.1.
            builder.protocol = statusLine.startsWith("HTTP/1.0") ? HttpProtocol.HTTP_1_0 : HttpProtocol.HTTP_1_1;
            builder.code = code;
            builder.message = message;
            builder.headers = headers;
            builder.call = this;
            // The body reads on from the same buffered stream, just past the blank line.
            builder.body = responseBody(in, request, code, headers, connection);
            return builder.build();
        }
    }

    private ResponseBody responseBody(InputStream in, BuiltRequest request, int code, HeadersBuilder headers, Socket connection) throws IOException {
        long length;
        InputStream content;
        String lengthHeader = headers.get("Content-Length");
        // HEAD, 1xx, 204 and 304 responses get an empty body even when Content-Length is set.
        if ("HEAD".equals(request.method) || code < 200 || code == 204 || code == 304) {
            length = 0;
            content = new BoundedStream(in, 0);
        } else if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            length = -1;
            content = new ChunkedStream(in);
        } else if (lengthHeader != null) {
            try {
                length = Long.parseLong(lengthHeader.trim());
            } catch (NumberFormatException e) {
                throw new ProtocolException("Invalid Content-Length: " + lengthHeader);
            }
            // A negative number parses but is rejected like non-numeric text.
            if (length < 0) {
                throw new ProtocolException("Invalid Content-Length: " + lengthHeader);
            }
            content = new BoundedStream(in, length);
        } else {
            // With neither framing header, the body runs until the server closes the connection.
            length = -1;
            content = in;
        }
        MediaTypes type = null;
        String typeHeader = headers.get("Content-Type");
        if (typeHeader != null) {
            try {
                // An unparsable Content-Type leaves the type null instead of failing the response.
                type = MediaTypes.parseMediaType(typeHeader);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // ReleasingStream is outermost, so reads on any framing stream pass through failure and
        // closing the body releases the socket and the watchdog.
        return new SocketBody(type, length, new ReleasingStream(content, connection));
    }

    /** Reads a CRLF- or LF-ended line as Latin-1, or null at end of stream before any byte. */
    private static String readLine(InputStream in, int[] budget) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            // Every byte, the line end included, counts; the headers are rejected once the budget
            // drops below zero.
            if (--budget[0] < 0) {
                throw new ProtocolException("Response headers too large");
            }
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                // A trailing CR is removed, so "abc\r\n" and "abc\n" both give "abc".
                int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
        }
        if (line.size() == 0) {
            return null;
        }
        // Reached when the stream ends after some bytes of a line but before its newline.
        throw new EOFException("unexpected end of stream");
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The response body read from the socket; closing it closes the connection. */
    private final class SocketBody extends ResponseBody {
        private final MediaTypes type;
        private final long length;
        private final InputStream content;
        private final StreamReadableBody source;

        SocketBody(MediaTypes type, long length, InputStream content) {
            this.type = type;
            this.length = length;
            this.content = content;
            this.source = new StreamReadableBody(content);
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public MediaTypes contentType() {
            return type;
        }

        @Override
        public ReadableBody source() {
            return source;
        }

        @Override
        public InputStream byteStream() {
            return content;
        }

        @Override
        public void close() {
            // content is the ReleasingStream, so this stops the watchdog and closes the socket
            // without draining the body.
            try {
                content.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Closes the connection and ends the call timeout when the body is closed. */
    private final class ReleasingStream extends FilterInputStream {
        private final Socket connection;
        private boolean closed;

        ReleasingStream(InputStream in, Socket connection) {
            super(in);
            this.connection = connection;
        }

        @Override
        public int read() throws IOException {
            try {
                return super.read();
            } catch (IOException e) {
                // Reads after execute returned still go through failure, so a timeout while
                // reading the body surfaces as InterruptedIOException("timeout").
                throw failure(e);
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            try {
                return super.read(buffer, offset, count);
            } catch (IOException e) {
                throw failure(e);
            }
        }

        @Override
        public void close() {
            if (closed) {
                return;
            }
            // Set first so repeated close calls stop the watchdog and close the socket only once.
            closed = true;
            stopWatchdog();
            closeQuietly(connection);
        }
    }

    /** Exactly length bytes, then end of stream; an earlier end is an error. */
    private static final class BoundedStream extends FilterInputStream {
        private long remaining;

        BoundedStream(InputStream in, long length) {
            super(in);
            this.remaining = length;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            int read = read(one, 0, 1);
            return read == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            // After the declared bytes, it returns -1 without reading the socket, even if more
            // data follows.
            if (remaining == 0) {
                return -1;
            }
            // count is capped at remaining: with Content-Length 10 and a 4096-byte buffer, at most
            // 10 bytes are requested.
            int read = in.read(buffer, offset, (int) Math.min(count, remaining));
            if (read == -1) {
                throw new ProtocolException("unexpected end of stream");
            }
            remaining -= read;
            return read;
        }

        @Override
        public int available() throws IOException {
            return (int) Math.min(in.available(), remaining);
        }
    }

    /** Decodes a chunked body; trailers after the last chunk are read and dropped. */
    private static final class ChunkedStream extends FilterInputStream {
        private long chunkRemaining;
        private boolean done;
        /**
         * The first size line has no chunk before it, so no CRLF is expected ahead of it.
         */
        private boolean first = true;

        ChunkedStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            int read = read(one, 0, 1);
            return read == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (done) {
                return -1;
            }
            if (chunkRemaining == 0) {
                // Each chunk boundary gets a fresh budget for the CRLF, the size line and any
                // trailers.
                int[] budget = {MAX_HEADER_BYTES};
                if (!first) {
                    // Every chunk after the first must be followed by an empty line before the
                    // next size line.
                    String end = readLine(in, budget);
                    if (end == null || !end.isEmpty()) {
                        throw new ProtocolException("expected CRLF after chunk");
                    }
                }
                first = false;
                String sizeLine = readLine(in, budget);
                if (sizeLine == null) {
                    throw new ProtocolException("unexpected end of stream");
                }
                // Chunk extensions after ';' are ignored, so "1a;name=x" gives a chunk of 26
                // bytes.
                int extension = sizeLine.indexOf(';');
                String size = (extension >= 0 ? sizeLine.substring(0, extension) : sizeLine).trim();
                try {
                    chunkRemaining = Long.parseLong(size, 16);
                } catch (NumberFormatException e) {
                    throw new ProtocolException("expected chunk size but was \"" + sizeLine + '"');
                }
                // parseLong accepts a leading minus, so negative sizes are rejected here.
                if (chunkRemaining < 0) {
                    throw new ProtocolException("expected chunk size but was \"" + sizeLine + '"');
                }
                if (chunkRemaining == 0) {
                    String trailer;
                    // Trailer lines are read up to the blank line or end of stream and discarded.
                    while ((trailer = readLine(in, budget)) != null && !trailer.isEmpty()) {
                        // Trailers are not kept.
                    }
                    // Later reads return -1 without touching the stream.
                    done = true;
                    return -1;
                }
            }
            // Reads never cross a chunk boundary; the next size line is parsed on a later call.
            int read = in.read(buffer, offset, (int) Math.min(count, chunkRemaining));
            if (read == -1) {
                throw new ProtocolException("unexpected end of stream");
            }
            chunkRemaining -= read;
            return read;
        }

        @Override
        public int available() throws IOException {
            return done ? 0 : (int) Math.min(in.available(), chunkRemaining);
        }
    }
}
