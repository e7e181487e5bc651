package unnamed;

import java.io.IOException;

/**
 * A stream the peer opened, as handed to a RequestHandler.
 */
public abstract class Connection {
    /** Ends the stream with error, telling the peer. */
    public abstract void close(StreamError error, IOException cause);
}
