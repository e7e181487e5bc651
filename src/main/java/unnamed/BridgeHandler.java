/*
 * Routes several unrelated callback interfaces through one class: the kind fixed at construction
 * picks the branch in the methods that switch on it, and it also decides what the shared target is
 * cast to. Messages from web pages are checked against the site host and the page path before they
 * trigger a sign-in, a sign-out, a payment redirect or a navigation. drainEvents either clears the
 * dropped-event records or reschedules every transport context that still has stored events. send
 * gzips a JSON batch into an HTTP POST and reports the status, redirect, wait time and NID cookie
 * in an UploadResult. The insets handler pads the view and clears focus from the field when the
 * keyboard closes.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import in.valrero.app.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class BridgeHandler implements ResultCallback, ResultConsumer, NavigationHandler, TaskRecoveryHandler, RequestSender2, WindowInsetsListener
{
    /**
     * Selects the branch in handleNavigation, drainEvents, onResult and onFinished; any value not
     * matched there takes that method's fallback path.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so it must match the kind it was built with, or the
     * cast throws ClassCastException.
     */
    public final Object target;

    public BridgeHandler(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles messages posted from a web page. Nothing happens unless person is true and both the
     * message origin and the WebView's current URL pass SiteUrls.isSiteHost.
     */
    @Override
    public void handleNavigation(WebView activity, WebRequest link, Uri target, boolean person, ReplyProxyHolder response)
    {
        // Kind 8 reads the message as a JSON action; every other kind reads it as a link to
        // navigate to.
        switch (kind)
        {
            case 8:
            {
                BridgeContext bridge = (BridgeContext)this.target;
                MainActivity activ = bridge.activity;
                ResultCallback2 payload = bridge.urlCallback;

                if (person && SiteUrls.isSiteHost(target.toString()) && SiteUrls.isSiteHost(activity.getUrl()))
                {
                    try {
                        String message = link.getData();

                        // Null messages and messages over 2048 characters are dropped before any
                        // JSON parsing is done.
                        if (message == null || message.length() > 2048) {
                            return;
                        }

                        // Malformed JSON throws here, and the empty catch at the end of this
                        // branch ignores the message.
                        JSONObject json = new JSONObject(message);
                        String action = json.optString("action");
                        // The allowed actions depend on the path of the page actually loaded in
                        // the WebView, not on anything the message claims.
                        String path = Uri.parse(activity.getUrl()).getPath();

                        if ("identity.cancel".equals(action) && ("/login".equals(path) || "/account".equals(path))) {
                            // Cancels only when the id matches the pending sign-in; a missing or
                            // non-matching id returns with no effect.
                            if (json.optString("requestId").equals(bridge.pendingRequestId)) {
                                bridge.cancelSignIn();
                            }

                            return;
                        }

                        if ("identity.signOut".equals(action) && "/account".equals(path)) {
                            // Any open sign-in is cancelled and the URL callback is given null
                            // before the stored credentials are cleared.
                            bridge.cancelSignIn();
                            payload.accept((String) null);

                            ClearCredentialRequest request =
                                new ClearCredentialRequest();

                            ContextExecutor executor = new ContextExecutor(activ, 0);
                            ResultCallback callback = new EventLogger(8);

                            // If no provider is found, the EventLogger callback gets
                            // ProviderUnavailableException and no clear request is sent.
                            CredentialBackend provider = ProviderFactory.findProvider(new ProviderFactory(activ, false), request.providerOptions);

                            if (provider == null) {
                                callback.onError(new ProviderUnavailableException());
                            } else {
                                provider.onClearCredential(request, null, executor, callback);
                            }

                            return;
                        }

                        if ("payment.prepare".equals(action) && "/account".equals(path)) {
                            String intentNo = json.optString("intentNo");
                            // Only exactly 14 digits, or PAY- followed by 20 uppercase hex
                            // characters, build a redirect: 12345678901234 passes, a lowercase hex
                            // id fails, and a failing id navigates nowhere.
                            String redirect = intentNo != null && intentNo.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})")
                                ? "https://fortuna.example/account?paymentReturn=1&paymentIntent=" + intentNo + "#top-up"
                                : null;

                            if (redirect != null) {
                                payload.accept(redirect);
                            }

                            return;
                        }

                        if (("google.signIn".equals(action) && "/login".equals(path)) || ("google.link".equals(action) && "/account".equals(path))) {
                            String requestId = json.optString("requestId");
                            String nonce = json.optString("nonce");

                            // requestId must be 16 to 80 characters from A-Z, a-z, 0-9, '_' and
                            // '-', and the nonce exactly 43 of them; if either fails, the request
                            // is dropped with no reply.
                            if (requestId.matches("[A-Za-z0-9_-]{16,80}") && nonce.matches("[A-Za-z0-9_-]{43}")) {
                                // Only one sign-in may run at a time; a second request gets an
                                // error through the reply proxy and leaves the active one
                                // untouched.
                                if (bridge.activeRequest != null) {
                                    bridge.sendSignInResult(response, requestId, null, "Sign-in is already open.");
                                } else {
                                    bridge.startSignIn(requestId, nonce, response);
                                }
                            }

                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }

                return;
            }

            default:
            {
                ResultCallback2 payload = (ResultCallback2)this.target;

                if (person && SiteUrls.isSiteHost(target.toString()) && SiteUrls.isSiteHost(activity.getUrl()))
                {
                    // The data is first parsed as a DeepLinkTarget; if that gives null,
                    // BridgeMessages.parseUrl is tried, and a null from that means no navigation.
                    DeepLinkTarget session = DeepLinkTarget.parse(link.getData());
                    String url;

                    if (session == null) {
                        url = BridgeMessages.parseUrl(link.getData());
                    } else {
                        url = session.target;
                    }

                    if (url != null) {
                        payload.accept(url);
                    }
                }

                return;
            }
        }
    }

    @Override
    public Object drainEvents()
    {
        // Kind 11 clears the dropped-event log and stamps the upload time; any other kind
        // reschedules pending contexts.
        switch (kind)
        {
            case 11:
            {
                EventPayload target = (EventPayload)this.target;

                SQLiteEventStore store = (SQLiteEventStore)target.eventStore;

                SQLiteDatabase db = store.getDb();
                // Both statements run in one transaction; endTransaction in the finally rolls back
                // unless setTransactionSuccessful was reached.
                db.beginTransaction();
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The wall-clock millisecond value is concatenated into the SQL text as a
                    // number rather than bound as a parameter.
                    db.compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()).execute();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
            default:
            {
                nd0 backend = (nd0)this.target;

                SQLiteEventStore store = (SQLiteEventStore)backend.f;

                SQLiteDatabase db = store.getDb();

                db.beginTransaction();

                ArrayList<Object> list;
                try {
                    String[] empty = new String[0];
                    // Joining to events with distinct keeps only the contexts that still have at
                    // least one stored event, each listed once.
                    String stmt =
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";

                    Cursor rs =
                        db.rawQuery(stmt, empty);
                    try {
                        ArrayList<Object> contexts = new ArrayList<Object>();

                        while (rs.moveToNext()) {
                            EventRequest.Builder builder = EventRequest.builder();
                            builder.setBackendName(rs.getString(1));
                            builder.priority = PriorityMapping.intToPriority(rs.getInt(2));
                            String extras = rs.getString(3);

                            // Extras are stored as Base64 text decoded with default flags; a null
                            // column stays null.
                            byte[] b = extras == null ? null : Base64.decode(extras, 0);
                            builder.extras = b;
                            contexts.add(builder.build());
                        }

                        list = contexts;
                    } finally {
                        // The cursor is closed in its own finally before the transaction ends,
                        // even if building a request throws.
                        rs.close();
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // Rescheduling runs only after the transaction has ended, so the scheduler is
                // never called while it is open.
                for (Object context : list) {
                    EventRequest ctx = (EventRequest)context;

                    RetryScheduler scheduler = (RetryScheduler)backend.g;

                    scheduler.retry(ctx, 1, false);
                }

                return null;
            }
        }
    }

    @Override
    public void onResult(Object registration)
    {
        // Kinds 1 and 2 both complete a ResultHandlerImpl, 3 to 5 pass the target and result to
        // credential-provider static helpers, and any other kind treats the target as a
        // SuccessReceiver.
        switch (kind)
        {
            case 1:
                ((ResultHandlerImpl)target).complete(registration);
                return;
            case 2:
                ((ResultHandlerImpl)target).complete(registration);
                return;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc((CredentialTaskCallback)target, registration);
                return;
            case 4:
                CredentialProviderPlayServicesImpl.$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8((ResultHandler)target, registration);
                return;
            case 5:
                CredentialProviderPlayServicesImpl.$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y((CredentialTaskListener)target, registration);
                return;
            default:
                ((SuccessReceiver)target).receive(registration);
                return;
        }
    }

    @Override
    public void onFinished(Task2 task)
    {
        // Kind 12 completes the stored Intent and 13 sets a null result on the pending completion;
        // every other kind cancels a ScheduledFuture without interrupting it, and the task itself
        // is never read.
        switch (kind)
        {
            case 12:
                ParcelWriter.completeIntent((Intent)target);
                return;

            case 13:
                ((PendingResult)target).completion.setResult(null);
            return;
        }

        ((ScheduledFuture)target).cancel(false);
    }

    @Override
    public Object retryOnFidConflict(Task2 value)
    {
        // Ignores kind; the target must be a RequestBuilder2.
        RequestBuilder2 builder = (RequestBuilder2)target;

        if (!value.isSuccessful()) {
            Throwable error = value.getException();

            // Only a failed task whose exception message contains FID_ALREADY_USED: is retried; a
            // success, a null or empty message, or any other error returns the original task
            // unchanged.
            if (error != null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("FID_ALREADY_USED:")) {
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");

                ((FirebaseInstallations)(FirebaseComponent)builder.installations).c.B().delete();
                // The cached entry is deleted before retryRequest, so the retry runs after the
                // clearing that the log line reports.
                return builder.retryRequest();
            }
        }

        return value;
    }

    /**
     * Ignores kind; the target must be a BackendConfig. It reads the URL from backend.f, the
     * cookie value from backend.e, the API key from backend.h and the batch from backend.g.
     */
    public UploadResult send(nd0 backend) throws IOException
    {
        BackendConfig backendConfig = ((BackendConfig)target);

        URL url = (URL)backend.f;

        HttpURLConnection urlConnection;

        String tag = "TRuntime.".concat("CctTransportBackend");

        // Level 4 is Log.INFO; the URL is logged only when that tag allows it.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }

        urlConnection = (HttpURLConnection)url.openConnection();

        // Allows 30 seconds to connect and 130 seconds to read the response.
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(130000);
        urlConnection.setDoOutput(true);
        // Redirects are not followed. For 301, 302 and 307 the Location is handed back in UploadResult.
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.setRequestMethod("POST");

        urlConnection.setRequestProperty("User-Agent",
            String.format("datatransport/%s android/", "5.0.0"));

        // The body is gzip-compressed JSON, which matches the GZIPOutputStream wrapping further
        // down.
        urlConnection.setRequestProperty("Content-Encoding", "gzip");
        urlConnection.setRequestProperty("Content-Type", "application/json");

        urlConnection.setRequestProperty("Accept-Encoding", "gzip");

        String policies = (String)backend.e;

        // The NID value parsed from Set-Cookie further down is returned in UploadResult as the fourth field.
        if (policies != null) {
            urlConnection.setRequestProperty("Cookie",
                "NID=".concat(policies));
        }

        String client = (String)backend.h;

        if (client != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", client);
        }

        try {
            OutputStream output = urlConnection.getOutputStream();
            try {
                // The writer chain is JSON writer, BufferedWriter, gzip stream, connection stream;
                // on failure, each level closes its stream, attaches any close error as suppressed
                // and rethrows.
                GZIPOutputStream out = new GZIPOutputStream(output);

                try {
                    AppShellController base = backendConfig.dataEncoder;

                    BatchedLogRequest request = (BatchedLogRequest)backend.g;
                    OutputStreamWriter http = new OutputStreamWriter(out);
                    BufferedWriter json = new BufferedWriter(http);

                    EncoderConfig orig = (EncoderConfig)base.state;

                    JsonStreamWriter jsonWriter =
                        new JsonStreamWriter(json, orig.objectEncoders, orig.valueEncoders, orig.fallbackEncoder, orig.ignoreNullValues);

                    jsonWriter.writeValue(request);
                    jsonWriter.checkNotClosed();
                    // The flush must come before out.close so that buffered JSON reaches the gzip
                    // stream before closing writes its trailer.
                    jsonWriter.jsonWriter.flush();
                } catch (Throwable e) {
                    try {
                        out.close();
                    } catch (Throwable aa) {
                        e.addSuppressed(aa);
                    }
                    throw e;
                }

                out.close();
            } catch (Throwable object) {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Throwable aa) {
                        object.addSuppressed(aa);
                    }
                }
                throw object;
            }

            if (output != null) {
                output.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            // A failure to connect or to resolve the host becomes a 500 result and other write
            // errors become 400, so the caller gets a status instead of an exception.
            HashLookup.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);

            return new UploadResult(500, null, 0L, null);
        } catch (IOException encodingException) {
            HashLookup.error("CctTransportBackend", "Couldn't encode request, returning with 400",
                    encodingException);

            return new UploadResult(400, null, 0, null);
        }

        int first = urlConnection.getResponseCode();

        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Status Code: %d", first));
        }

        HashLookup.debug("CctTransportBackend", "Content-Type: %s", urlConnection.getHeaderField("Content-Type"));

        HashLookup.debug("CctTransportBackend", "Content-Encoding: %s", urlConnection.getHeaderField("Content-Encoding"));

        // Only 301, 302 and 307 are treated as redirects, and the Location header is returned as
        // the new URL.
        if (first == 302 || first == 301 || first == 307) {

            String x = urlConnection.getHeaderField("Location");
            URL apache = new URL(x);
            return new UploadResult(first, apache, 0L, null);
        }

        // Any other non-200 status returns with no redirect, no wait time and no cookie.
        if (first != 200) {
            return new UploadResult(first, null, 0L, null);
        }

        InputStream input = urlConnection.getInputStream();
        UploadResult response;
        try {
            // The response is decompressed only when it declares gzip encoding; otherwise the raw
            // stream is read.
            InputStream gzipped = "gzip".equals(urlConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(input) : input;

            try {
                UploadResponse network =
                    UploadResponse.parse(new BufferedReader(new InputStreamReader(gzipped)));

                long second = network.waitMillis;

                String set = urlConnection.getHeaderField("Set-Cookie");

                String nid = null;

                if (set != null) {
                    // For example, "NID=abc; path=/; HttpOnly" gives nid abc from the first pair;
                    // HttpOnly has no '=', so it is skipped.
                    String[] pairs = set.split(";");

                    for (String pair : pairs) {
                        // A limit of 2 keeps any '=' inside the cookie value, so "NID=a=b" yields
                        // a=b.
                        String[] ks = pair.trim().split("=", 2);

                        if (ks.length == 2) {
                            String id = ks[0];
                            String st = ks[1];

                            if (id.equals("NID")) {
                                nid = st;
                                break;
                            }
                        }
                    }
                }

                response = new UploadResult(first, null, second, nid);
            } catch (Throwable e) {
                try {
                    gzipped.close();
                } catch (Throwable aa) {
                    e.addSuppressed(aa);
                }
                throw e;
            }

            gzipped.close();
        } catch (Throwable e) {
            try {
                input.close();
            } catch (Throwable object) {
                e.addSuppressed(object);
            }
            throw e;
        }

        input.close();
        return response;
    }

    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets)
    {
        // Ignores kind; the target must be the MainActivity.
        InsetsHolder insetsImpl = windowInsets.a;

        MainActivity activ = (MainActivity)target;

        int i = MainActivity.NONE;

        ClickOwner event = activ.eventView;

        if (event != null) {
            // Type mask 8 is the IME type in WindowInsetsCompat, so this asks whether the soft
            // keyboard is showing.
            boolean imeVisible = insetsImpl.isVisible(8);

            ImeEditText edit = event.quantityInput;
            // wasFocused holds the keyboard state from the previous callback, so focus is cleared
            // only when the keyboard goes from shown to hidden while the field still has focus.
            boolean focus = edit.wasFocused;

            edit.wasFocused = imeVisible;

            if ((focus && !imeVisible) && edit.hasFocus()) {
                edit.clearFocusAndHideKeyboard();
            }
        }

        EdgeInsets insets = insetsImpl.getInsets(143);

        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);

        return WindowInsetsCompat.b;
    }
}
