package unnamed;

import java.util.logging.Logger;

/**
 * Runs one call on the current thread and logs its outcome (logger named after this class).
 */
public final class ConnectionRunner implements Runnable {
    public static final Logger logger = Logger.getLogger(ConnectionRunner.class.getName());
    public final Call call;

    public ConnectionRunner(Call call) {
        this.call = call;
    }

    @Override
    public void run() {
        try (HttpResponse response = call.execute()) {
            logger.fine(call.originalRequest + " -> " + response.code);
        } catch (java.io.IOException e) {
            logger.fine(call.originalRequest + " failed: " + e);
        }
    }
}
