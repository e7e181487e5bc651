package unnamed;

import java.net.Socket;

/**
 * A connected socket, ready for an exchange.
 */
public final class CompletedStep {
    public final Socket socket;

    public CompletedStep(Socket socket) {
        this.socket = socket;
    }
}
