package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A small object whose role is picked by kind: 1 the key holder of a sign-in attempt (target is
 * the activity), 8 and 12 credential-clearing callbacks, 10 the listener registry's logger, 13
 * MainActivity's scheduler, 29 a config resolver. Other areas add the members of their role.
 */
public final class EventLogger implements ResultCallback {
    public final int kind;
    public final Object target;

    public EventLogger(int kind) {
        this(kind, null);
    }

    public EventLogger(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kinds 8 and 12: the outcome of clearing stored credentials on sign-out, which only gets logged. */
    @Override
    public void onResult(Object result) {
        android.util.Log.d("Credentials", "Stored credentials cleared");
    }

    @Override
    public void onError(Object error) {
        android.util.Log.w("Credentials", "Could not clear stored credentials: " + error);
    }

    /** ALPN names of the given protocols, leaving out HTTP/1.0, which ALPN has no name for. */
    public static List<String> protocolNames(List protocols) {
        ArrayList<String> names = new ArrayList<>(protocols.size());
        for (Object protocol : protocols) {
            String name = protocol.toString();
            if (!"http/1.0".equals(name)) names.add(name);
        }
        return names;
    }


    /** The TLS version named by javaName, such as "TLSv1.3". */
    public static TlsVersionInfo tlsVersionOf(String javaName) {
        return TlsVersionInfo.forJavaName(javaName);
    }
}
