/*
 * Interface for sending an action with a list of entries and for looking up a string by key. The
 * default sendWhen checks the condition once at call time and sends only if it is true; otherwise
 * it calls Checks.abort with a cancellation message instead of sending.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

public interface RequestSender {
    void send(String action, List entries) throws IOException;

    String lookup(String key);

    default void sendWhen(String action, List entries, BooleanSupplier condition) throws IOException {
        if (condition.getAsBoolean()) {
            this.send(action, entries);
        } else {
            Checks.abort("Request cancelled");
        }
    }
}
