package in.valrero.app;

import in.valrero.backend.Backend;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: starts the backend stand-in on 127.0.0.1 (unless -Dvalrero.origin names one),
 * points the app at it and launches MainActivity under Robolectric (Start), with the optional link given
 * as the first argument or as the system property start.link (-Dstart.link=URL with exec:java).
 * It ends with System.exit, since Robolectric leaves non-daemon threads behind.
 */
public final class StartMain {
    public static void main(String[] args) throws Exception {
        // A given -Dvalrero.origin (a backend stand-in started on its own) is used as it is.
        try (Backend backend = System.getProperty("valrero.origin") == null ? new Backend(0) : null) {
            if (backend != null) System.setProperty("valrero.origin", backend.origin());
            if (args.length > 0) System.setProperty("start.link", args[0]);
            Result result = JUnitCore.runClasses(Start.class);
            result.getFailures().forEach(f -> System.err.println(f.getTrace()));
            System.out.println("START: ok=" + result.wasSuccessful());
            System.exit(result.wasSuccessful() ? 0 : 1);
        }
    }
}
