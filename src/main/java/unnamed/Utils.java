/*
 * Static helpers for the app, plus four abstract hooks left to subclasses. Attribution and
 * referral state sits in volatile static fields, which buildAttribution, hasValidToken and
 * readPaymentReturn check against fixed format patterns and age limits through isRecent and
 * sha256Hex. The precondition helpers report failures through Logger2 instead of throwing
 * directly. rethrowIfFailure, addSuppressed, parseCredentialResponse and runBlocking use
 * sneakyRethrow to throw checked exceptions without declaring them. Other helpers format text
 * leniently, map status codes and field names to display labels, describe a TLS session and drive
 * a blocking event loop.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public abstract class Utils {
    public static volatile SharedHolder holder;
    public static SharedPreferences prefs;
    public static volatile boolean enabled = true;
    public static volatile String lastScreen = "";
    public static volatile String referralToken = "";
    public static volatile String clickToken = "";
    public static volatile String promotionSource = "";
    /**
     * Epoch milliseconds at which the referral token and the attribution values were stored; zero
     * means unset, because isRecent rejects values that are not positive.
     */
    public static volatile long tokenTime, attributionTime;
    /**
     * Filled in by isTagEnabled on its first reflective lookup below API 29; on newer platforms
     * both stay unset.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;

    /**
     * Returns an empty object unless attributionTime passes isRecent. Each of promotionSource and
     * clickToken is then added only if it matches its exact format, and either one adds the shared
     * "at" timestamp; a JSON error keeps whatever was already put.
     */
    public static JSONObject buildAttribution() {
        var object = new JSONObject();
        try {
            // The promotion source needs a fixed prefix, ten digits, a 36-character part of hex
            // digits and hyphens, and a 43-character URL-safe part, all separated by dots.
            if (isRecent(attributionTime) && promotionSource.matches("s1\\.[0-9]{10}\\.[0-9a-f-]{36}\\.[A-Za-z0-9_-]{43}")) {
                object.put("promotionSource", promotionSource).put("at", attributionTime);
            }
            if (isRecent(attributionTime) && clickToken.matches("[A-Za-z0-9_-]{1,500}")) {
                // When both values qualify, the second put of "at" replaces it with the same
                // timestamp.
                object.put("click", clickToken).put("at", attributionTime);
            }
        } catch (Exception ignored) {}
        return object;
    }

    /**
     * Known status codes map to display labels. An unknown code is shown with underscores turned
     * into spaces, so "on_hold" becomes "on hold", and an empty code becomes a dash. A null status
     * throws NullPointerException, because a switch on a String dereferences it.
     */
    public static String describeStatus(String status) {
        return switch (status) {
            case "created", "pending" -> "Pending";
            case "paid", "succeeded" -> "Successful";
            case "submitting", "processing", "confirming" -> "Processing";
            case "failed" -> "Failed";
            case "expired" -> "Expired";
            case "refunded" -> "Refunded";
            case "pending_confirmation" -> "Choose your prize";
            case "undecided" -> "Not selected";
            case "physical" -> "Product delivery";
            case "cash" -> "Cash to Winnings Balance";
            case "admin_conversion_debit" -> "Transferred to Winnings Balance";
            case "admin_conversion_credit" -> "Transferred from Deposit Balance";
            case "recharge_credit" -> "Money added";
            case "participation_debit" -> "Draw entry";
            case "registration_bonus" -> "Welcome bonus";
            case "winner_share_bonus" -> "Winner share reward";
            default -> status.isEmpty() ? "—" : status.replace('_', ' ');
        };
    }

    /**
     * The token must be exactly 43 letters, digits, underscores or hyphens, and tokenTime must
     * pass isRecent.
     */
    public static boolean hasValidToken() {
        return referralToken.matches("[A-Za-z0-9_-]{43}") && isRecent(tokenTime);
    }

    // True for a positive timestamp that lies within the last seven days
    public static boolean isRecent(long value) {
        long age = System.currentTimeMillis() - value;
        // age >= 0 rejects timestamps later than the current time, and value > 0 rejects the unset
        // default of zero.
        return value > 0 && age >= 0 && age < 604_800_000L;
    }

    /**
     * The intent must be 14 digits or "PAY-" followed by 20 uppercase hex characters. The route
     * must be exactly the account payment-return path for that same intent, optionally followed by
     * a positive entryTotalPaisa of up to 24 digits, and must end in "#top-up". Pattern.quote
     * makes the path match literally, so "?" and "&" need no escaping.
     */
    public static boolean isValidPaymentReturn(String route, String intent) {
        return intent != null && intent.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})") && route != null && route.matches(Pattern.quote("/account?paymentReturn=1&paymentIntent=".concat(intent)) + "(?:&entryTotalPaisa=[1-9][0-9]{0,23})?#top-up");
    }

    /**
     * Each row is a JSON field name followed by its human-readable label.
     */
    public static final String[][] COMPANY_LABELS = {{"legalName", "Company"}, {"brandName", "Brand"}, {"companyType", "Company type"}, {"incorporationDate", "Incorporated"}, {"cin", "Company registration"}, {"gstin", "GST registration"}, {"registeredAddress", "Registered address"}};
    /**
     * Some keys share a label, such as buy_slots and entry_count both mapping to "Entries", so a
     * label alone does not identify its key.
     */
    public static final String[][] FIELD_LABELS = {
        {"intent_no", "Payment"},
        {"order_no", "Order"},
        {"withdrawal_no", "Withdrawal"},
        {"reference_no", "Reference"},
        {"issue_no", "Event"},
        {"product_name", "Prize"},
        {"name", "Prize"},
        {"description", "Details"},
        {"status", "Status"},
        {"issue_status", "Event status"},
        {"result_number", "Winning number"},
        {"buy_slots", "Entries"},
        {"entry_count", "Entries"},
        {"cost_paisa", "Paid"},
        {"amount_paisa", "Amount"},
        {"change_paisa", "Amount"},
        {"balance_after_paisa", "Balance after"},
        {"transaction_type", "Type"},
        {"created_at", "Created"},
        {"completed_at", "Completed"},
        {"claim_deadline_at", "Choose your prize by"},
        {"fulfillment_method", "Prize choice"},
        {"prize_value_paisa", "Cash option"},
        {"cash_value_paisa", "Cash amount"},
        {"carrier_name", "Courier"},
        {"tracking_number", "Tracking number"},
        {"shipped_at", "Shipped"},
        {"delivered_at", "Delivered"},
        {"display_name", "Name"},
        {"version_name", "Version"}
    };
    /**
     * Lowercase hex digits, indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final NamedSymbol CLOSED_EMPTY = new NamedSymbol(11, "CLOSED_EMPTY");
    public static final NamedSymbol NONE = new NamedSymbol(11, "NONE");
    public static final NamedSymbol PENDING = new NamedSymbol(11, "PENDING");
    public static final Object LOCK = new Object();

    public abstract void onFinish();

    public abstract List select(String name, List items);

    public abstract Object parseResult(Intent intent, int resultCode);

    public abstract void onReset();

    /**
     * Erasure turns the cast into a no-op, so any Throwable, checked or not, is thrown without a
     * throws clause. The method never returns; callers write "throw sneakyRethrow(t)" only to
     * satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A FailureHolder has its stored error thrown as is; any other value, including null, returns
     * normally.
     */
    public static final void rethrowIfFailure(Object result) {
        try {
            if (result instanceof FailureHolder) {
                throw ((FailureHolder) result).error;
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * Each %s is replaced in order by the next argument, and other format specifiers are left
     * untouched. Example: "a %s b" with (1, 2) gives "a 1 b [2]", while "x %s %s" with one
     * argument gives "x 1 %s".
     */
    public static String lenientFormat(String template, Object... args) {
        int argCount = args.length;
        // The capacity guesses 16 characters per argument; the builder grows if that is short.
        StringBuilder builder = new StringBuilder(template.length() + argCount * 16);
        int argIndex = 0;
        int start = 0;
        int total;
        while (true) {
            // total is set before either break, so the check for leftover arguments below sees the
            // argument count.
            total = args.length;
            if (argIndex >= total) {
                break;
            }
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder);
            builder.append(lenientToString(args[argIndex]));
            // start skips the two characters of the placeholder just replaced.
            start = placeholder + 2;
            argIndex++;
        }
        builder.append(template, start, template.length());
        // Arguments without a placeholder are listed in square brackets
        if (argIndex < total) {
            String separator = " [";
            while (argIndex < args.length) {
                builder.append(separator);
                builder.append(lenientToString(args[argIndex]));
                argIndex++;
                separator = ", ";
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static void checkEntryNotNull(Object key, Object value) {
        // A null key is reported first even when the value is also null, and the message then
        // includes the value's text.
        if (key != null) {
            if (value != null) {
                return;
            }
            Logger2.nullValue("null value in entry: " + key.toString() + "=null");
            return;
        }
        Logger2.nullValue("null key in entry: null=".concat(String.valueOf(value)));
    }

    /**
     * A toString that throws an Exception is logged as a warning and replaced by "<class@hash
     * threw ExceptionClass>", so one bad argument cannot make message formatting fail.
     */
    public static String lenientToString(Object value) {
        if (value == null) {
            return "null";
        }
        try {
            return value.toString();
        } catch (Exception e) {
            // Builds the default Object.toString form, class name, "@" and hex identity hash,
            // without calling any of the object's own methods.
            String name = value.getClass().getName();
            String hash = Integer.toHexString(System.identityHashCode(value));
            String objectToString = new StringBuilder(name.length() + 1 + String.valueOf(hash).length()).append(name).append("@").append(hash).toString();
            Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for ".concat(objectToString), e);
            String exceptionName = e.getClass().getName();
            return new StringBuilder(objectToString.length() + 8 + exceptionName.length() + 1).append("<").append(objectToString).append(" threw ").append(exceptionName).append(">")
                    .toString();
        }
    }

    /**
     * The getClass calls throw NullPointerException for a null target or a null suppressed
     * throwable before anything else runs. Adding a throwable to itself is skipped, because
     * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException. Below API 19
     * the method is called reflectively through SuppressedAccess, and nothing happens if it was
     * not found.
     */
    public static void addSuppressed(Throwable target, Throwable suppressed) {
        try {
            target.getClass();
            suppressed.getClass();
            if (target != suppressed) {
                Integer sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt != null && sdkInt.intValue() < 19) {
                    Method method = SuppressedAccess.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(target, suppressed);
                        return;
                    }
                } else {
                    target.addSuppressed(suppressed);
                }
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * A formatter, when given, wins over every type check. Null and CharSequence values are
     * appended directly, so null appends "null"; a Character is appended as one char, and anything
     * else through toString.
     */
    public static void appendElement(StringBuilder builder, Object element, ElementFormatter formatter) throws IOException {
        if (formatter != null) {
            ((Appendable) builder).append((CharSequence) formatter.format(element));
            return;
        }
        if (element == null || element instanceof CharSequence) {
            ((Appendable) builder).append((CharSequence) element);
            return;
        }
        if (element instanceof Character) {
            ((Appendable) builder).append(((Character) element).charValue());
            return;
        }
        ((Appendable) builder).append((CharSequence) element.toString());
    }

    // Trace section names are limited to 127 characters
    public static void beginSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void checkState(String word, boolean z) {
        if (!z) {
            Logger2.failState(word);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkHandlerThread(Handler handler) {
        // The current looper is compared with the handler's by identity; a thread with no looper
        // fails and is named "null current looper" in the message.
        Looper looper = Looper.myLooper();
        if (looper != handler.getLooper()) {
            String currentName;
            if (looper != null) {
                currentName = looper.getThread().getName();
            } else {
                currentName = "null current looper";
            }
            String expectedName = handler.getLooper().getThread().getName();
            // Capacity covers both names, 35 characters of fixed text ("Must be called on " plus "
            // thread, but got ") and 1 for the final period.
            int capacity = String.valueOf(currentName).length() + (String.valueOf(expectedName).length() + 35) + 1;
            String message = new StringBuilder(capacity).append("Must be called on ").append(expectedName).append(" thread, but got ")
                    .append(currentName).append(".").toString();
            throw new IllegalStateException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public static void checkNotEmpty(String value) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        Logger2.failState("Given String is empty or null");
    }

    public static void checkNotEmpty(String value, String message) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        Logger2.failState(message);
    }

    public static void checkNotNull(Object value) {
        if (value != null) {
            return;
        }
        Logger2.nullValue("null reference");
    }

    public static void checkNotNull(Object value, String message) {
        if (value != null) {
            return;
        }
        Logger2.nullValue(message);
    }

    /**
     * Zero and negative levels are reported through Logger2.failArgument with the bad value in the
     * message.
     */
    public static final void checkParallelism(int parallelism) {
        if (parallelism >= 1) {
            return;
        }
        Logger2.failArgument("Expected positive parallelism level, but got " + parallelism);
    }

    public static void verifyState(String message, boolean condition) {
        if (condition) {
            return;
        }
        Logger2.failState(message);
    }

    /**
     * getClass makes a null throwable fail here with NullPointerException instead of producing a
     * holder with no error.
     */
    public static final FailureHolder wrapError(Throwable throwable) {
        throwable.getClass();
        return new FailureHolder(throwable);
    }

    /**
     * Builds a typed credential from a response bundle, chosen by the type string. Digital and
     * restore credentials keep their JSON text, password credentials keep the password (kind 1)
     * and public-key credentials keep the authentication response JSON (kind 2). A missing or
     * wrongly typed value raises CredentialParseException, which the handler below turns into
     * CustomCredentialData for the same type and bundle.
     */
    public static CredentialData parseCredentialResponse(String type, Bundle data) {
        try {
            // A null bundle or null type throws NullPointerException, and the outer handler
            // rethrows it unchanged.
            data.getClass();
            try {
                switch (type) {
                    case "androidx.credentials.TYPE_DIGITAL_CREDENTIAL":
                        try {
                            Object responseJson = data.get("androidx.credentials.BUNDLE_KEY_REQUEST_JSON");
                            responseJson.getClass();
                            // The stored value may be raw bytes or a String; bytes are decoded
                            // with TextEncoding.charset, and any other type fails the cast and
                            // falls back to custom data.
                            return responseJson instanceof byte[] ? new TypedMessage(new String((byte[]) responseJson, TextEncoding.charset), data, 0) : new TypedMessage((String) responseJson, data, 0);
                        } catch (Exception e) {
                            throw new CredentialParseException();
                        }
                    case "androidx.credentials.TYPE_RESTORE_CREDENTIAL":
                        String responseJson = data.getString("androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE");
                        // A missing restore response ends as NoCredentialException, not as custom
                        // data, because only CredentialParseException is caught below.
                        if (responseJson == null) {
                            throw new NoCredentialException("The device does not contain a restore credential.");
                        }
                        TypedMessage response = new TypedMessage("androidx.credentials.TYPE_RESTORE_CREDENTIAL", data);
                        // Empty and unparsable JSON both end at the IllegalArgumentException; the
                        // parsed object is thrown away, since the parse only proves the text is
                        // valid.
                        if (responseJson.length() != 0) {
                            try {
                                new JSONObject(responseJson);
                                return response;
                            } catch (Exception e) {}
                        }
                        throw new IllegalArgumentException("authenticationResponseJson must not be empty, and must be a valid JSON");
                    case "android.credentials.TYPE_PASSWORD_CREDENTIAL":
                        try {
                            String id = data.getString("androidx.credentials.BUNDLE_KEY_ID");
                            String password = data.getString("androidx.credentials.BUNDLE_KEY_PASSWORD");
                            // The id must be present, although only the password is passed to
                            // TypedMessage directly; the id stays reachable through the bundle.
                            id.getClass();
                            password.getClass();
                            return new TypedMessage(password, data, 1);
                        } catch (Exception e) {
                            throw new CredentialParseException();
                        }
                    case "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL":
                        try {
                            String token = data.getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON");
                            token.getClass();
                            return new TypedMessage(token, data, 2);
                        } catch (Exception e) {
                            throw new CredentialParseException();
                        }
                    default:
                        throw new CredentialParseException();
                }
            } catch (CredentialParseException e) {
                // Unknown or unreadable credentials are handed on as custom data
                return new CustomCredentialData(type, data);
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * A null cipher suite or protocol fails through Logger2.failState. The NULL cipher suites and
     * the protocol "NONE" mean nothing was negotiated, and fail through Logger2.failIo. The return
     * null after each call is reached only if that call returns.
     */
    public static HandshakeInfo handshakeOf(SSLSession session) {
        String cipherSuite = session.getCipherSuite();
        if (cipherSuite != null) {
            if (!cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") && !cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
                CipherSuiteInfo suite = CipherSuiteInfo.registry.forName(cipherSuite);
                String protocol = session.getProtocol();
                if (protocol != null) {
                    if (!"NONE".equals(protocol)) {
                        TlsVersionInfo version = EventLogger.tlsVersionOf(protocol);
                        List peerCertificates;
                        try {
                            // An unverified peer gives an empty peer list instead of failing the
                            // whole description.
                            peerCertificates = ListUtils.immutableOf(session.getPeerCertificates());
                        } catch (SSLPeerUnverifiedException e) {
                            peerCertificates = java.util.Collections.emptyList();
                        }
                        return new HandshakeInfo(version, suite, ListUtils.immutableOf(session.getLocalCertificates()), new ListSupplier(1, peerCertificates));
                    }
                    Logger2.failIo("tlsVersion == NONE");
                    return null;
                }
                Logger2.failState("tlsVersion == null");
                return null;
            }
            Logger2.failIo("cipherSuite == ".concat(cipherSuite));
            return null;
        }
        Logger2.failState("cipherSuite == null");
        return null;
    }

    /**
     * The UTF-8 bytes are hashed and each digest byte becomes two lowercase hex digits, giving 64
     * characters; b & 0xff turns a negative byte such as -1 into 255, which prints as "ff".
     */
    public static String sha256Hex(String value) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            builder.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * On API 29 and above TraceApi29 answers directly. Below that, the TRACE_TAG_APP value and the
     * isTagEnabled method are looked up by reflection once and cached in static fields. An
     * exception thrown by the method itself is unwrapped and rethrown unchecked, while a lookup
     * failure is logged and reported as disabled.
     */
    public static boolean isTagEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceApi29.isEnabled();
        }
        try {
            // Older platforms only expose the check through reflection
            Method method = isTagEnabledMethod;
            if (method == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                method = Trace.class.getMethod("isTagEnabled", long.class);
                isTagEnabledMethod = method;
            }
            return (Boolean) method.invoke(null, traceTagApp);
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Accumulates items in one value: null becomes the item itself, a single item becomes a
     * two-element list, and an existing ArrayList is added to in place. Any ArrayList passed as
     * current is treated as the accumulated list and mutated.
     */
    public static final Object appendToList(Object current, Object item) {
        if (current == null) {
            return item;
        }
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(item);
            return current;
        }
        ArrayList list = new ArrayList<>(4);
        list.add(current);
        list.add(item);
        return list;
    }

    // Returns the stored payment return if it is at most a day old and belongs to the given session
    public static JSONObject readPaymentReturn(String json, String sessionId, long now) {
        try {
            // Text over 2048 characters or an empty session id is rejected before any parsing.
            if (json != null && json.length() <= 2048 && !sessionId.isEmpty()) {
                JSONObject object = new JSONObject(json);
                long at = object.getLong("at");
                // The stored time must be positive, not after now and at most one day before it,
                // and the owner must be eight digits. The session is matched by comparing the
                // SHA-256 hex of sessionId with the stored sessionHash.
                if (at > 0L && at <= now && now - at <= 86400000L && object.getString("owner").matches("[0-9]{8}")
                        && sha256Hex(sessionId).equals(object.getString("sessionHash"))
                        && isValidPaymentReturn(object.getString("route"), object.getString("intent"))) {
                    return object;
                }
            }
        } catch (Exception e) {}
        // Missing keys, wrong value types and malformed JSON throw inside the try and end here as
        // null, like any failed check.
        return null;
    }

    /**
     * A Failure state becomes a FailureHolder with the same cause; any other state passes through
     * unchanged.
     */
    public static final Object toResult(Object state) {
        return state instanceof Failure ? wrapError(((Failure) state).cause) : state;
    }

    /**
     * Starts the block as a ParkingTask tied to the calling thread and its event loop, then
     * processes events and parks here until the task leaves the Incomplete state. An interrupt
     * cancels the task with InterruptedException instead of ending the wait, so the loop still
     * waits for completion. A failed result rethrows its cause; otherwise the unboxed state is
     * returned.
     */
    public static Object runBlocking(SuspendBlock block) {
        try {
            Thread thread = Thread.currentThread();
            InterceptorKey key = InterceptorKey.KEY;
            EventQueueLoop loop = EventLoops.current();
            Transformer context = Helpers.newContext(ContextConstants.EMPTY, loop, true);
            CoroutineDispatcher dispatcher = DefaultDispatchers.DEFAULT;
            // The default dispatcher is added only when the context holds no element for
            // InterceptorKey, so an interceptor already present is kept.
            Transformer merged = context != dispatcher && context.wrap(key) == null ? context.combine(dispatcher) : context;
            ParkingTask job = new ParkingTask(merged, thread, loop);
            job.start(StartMode.DEFAULT, job, block);
            EventQueueLoop eventLoop = job.completion;
            if (eventLoop != null) {
                // The use count is raised before the loop and lowered in the finally block, so it
                // stays balanced even if processing throws.
                eventLoop.incrementUse(false);
            }
            try {
                // Run queued events on this thread until the job completes
                while (true) {
                    // processNext returns how long to park before the next event; with no loop the
                    // thread parks until it is unparked.
                    long parkNanos = eventLoop != null ? eventLoop.processNext() : Long.MAX_VALUE;
                    // The state is checked after processing, so events that finish the task end
                    // the wait without parking.
                    if (!(job.state() instanceof Incomplete)) {
                        break;
                    }
                    // parkNanos may return early or spuriously, which is why the loop rechecks the
                    // state each time.
                    LockSupport.parkNanos(job, parkNanos);
                    if (Thread.interrupted()) {
                        job.cancelWith(new InterruptedException());
                    }
                }
            } finally {
                if (eventLoop != null) {
                    eventLoop.decrementUse(false);
                }
            }
            Object result = RangeChecks.unboxState(job.state());
            Failure failure;
            if (result instanceof Failure) {
                failure = (Failure) result;
            } else {
                failure = null;
            }
            // A result unboxed to a Failure throws its stored cause, which the outer handler
            // rethrows unchanged.
            if (failure != null) {
                throw failure.cause;
            }
            return result;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /** Appends a and b to sb and returns the whole text. */
    public static String join(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }


    /** Response codes compare by value (TokenResult). */
    public static boolean codesEqual(int code, int other) {
        return code == other;
    }

    /**
     * Integer.hashCode returns the code itself, so equal codes under codesEqual get equal hashes.
     */
    public static int codeHash(int code) {
        return Integer.hashCode(code);
    }
}
