package unnamed;

import java.io.IOException;

/**
 * One way to reach the server (one address). connect may give a follow-up step instead of a
 * connection; complete returns the connection once isReady.
 */
public interface NavStep {
    boolean isReady();

    NavStepResult connect();

    NavStepResult connectFollowUp();

    CompletedStep complete() throws IOException;
}
