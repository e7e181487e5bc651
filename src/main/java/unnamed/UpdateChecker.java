/*
 * Fetches release metadata and release downloads over HTTP. The constructor decides what client
 * holds: for n equal to 1 an HttpClient with fixed timeouts and no redirects, for any other n a
 * CopyOnWriteArraySet, which the fetch methods would fail to cast. Each request stores its Call in
 * the volatile call field; checkForUpdate clears it afterward and download leaves it set.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker {
    public final Object client;
    public volatile Object call;

    public UpdateChecker(int n) {
        switch (n) {
            default:
                this.client = new CopyOnWriteArraySet();
                break;
            case 1:
                HttpClientBuilder builder = new HttpClientBuilder();
                TimeUnit seconds = TimeUnit.SECONDS;
                builder.connectTimeout(10L, seconds);
                // Read and call timeouts are stored as milliseconds through Durations, 20 s and
                // 120 s, while the 10 s connect timeout goes through its setter.
                builder.readTimeout = Durations.toMillis(20L, seconds);
                builder.callTimeout = Durations.toMillis(120L, seconds);
                builder.followRedirects = false;
                builder.followSslRedirects = false;
                this.client = new HttpClient(builder);
        }
    }

    public final DownloadResult download(ReleaseMetadata meta) throws IOException {
        HttpClient httpClient = (HttpClient)this.client;
        RequestBuilder2 requestBuilder = new RequestBuilder2();
        // Only the raw path of apkUrl is kept; its scheme, host and query are dropped and the path
        // is appended to the origin helper's result.
        requestBuilder.url(ApiClient.origin("https://fictapp.example") + java.net.URI.create(meta.apkUrl).getRawPath());
        BuiltRequest request = new BuiltRequest(requestBuilder);
        this.call = new Call(httpClient, request);
        HttpResponse response = ((Call)this.call).execute();

        if (response.successful) {
            ResponseBody body = response.body;
            // A missing body or a content length above 209715200 bytes is refused before any
            // streaming starts.
            if (body != null && body.contentLength() <= 209715200L) {
                // The response is not closed here but handed to DownloadResult together with its
                // body stream.
                return new DownloadResult(this, response.body.byteStream(), response);
            }
        }

        // Every other case closes the response and returns null instead of throwing.
        response.close();
        Logger2.report("Download unavailable");
        return null;
    }

    public final JSONObject checkForUpdate() throws IOException, JSONException {
        HttpClient httpClient = (HttpClient)this.client;
        RequestBuilder2 requestBuilder = new RequestBuilder2();
        requestBuilder.url(ApiClient.origin("https://updates.example") + "/api/v1/android-release");
        requestBuilder.header("Cache-Control", "no-cache");
        BuiltRequest request = new BuiltRequest(requestBuilder);
        Call call = new Call(httpClient, request);
        this.call = call;
        // A 15 s timeout set on this call alone.
        call.timeout.set(15L, TimeUnit.SECONDS);

        byte[] bytes;
        String json;
        try {
            HttpResponse response = call.execute();

            try {
                if (!response.successful || response.body == null) {
                    throw new IOException("Update check unavailable");
                }

                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream input = response.body.byteStream();
                byte[] buffer = new byte[4096];

                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        bytes = output.toByteArray();
                        json = new String(bytes, StandardCharsets.UTF_8);
                        break;
                    }

                    // Checked before writing, which caps the body at 65536 bytes: with 65000 bytes
                    // buffered, a read of 1000 fails.
                    if (output.size() + read > 65536) {
                        throw new IOException("Invalid release response");
                    }

                    output.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                // A close error is attached as suppressed, so the first failure is the one that is
                // thrown.
                try {
                    response.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }

                throw e;
            }

            // The success path closes the response too, after the whole body has been read into
            // json.
            response.close();
        } finally {
            // call is cleared whether the request succeeds or throws.
            this.call = null;
        }

        // Parsing happens after the response is closed, and a missing data object yields null
        // rather than an exception.
        JSONObject root = new JSONObject(json);
        return root.optJSONObject("data");
    }
}
