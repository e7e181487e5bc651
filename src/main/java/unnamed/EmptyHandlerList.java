package unnamed;

/**
 * Takes no streams from the peer: each one is refused.
 */
public final class EmptyHandlerList extends RequestHandler {
    @Override
    public void dispatch(Connection connection) {
        connection.close(StreamError.REFUSED_STREAM, null);
    }
}
