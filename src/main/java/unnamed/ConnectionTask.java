/*
 * A deferred action that sends a ping through the connection's writer, with id and flags as its
 * two values and true as the third argument. An IOException fails the whole connection with
 * PROTOCOL_ERROR as both codes, and UnitValue.INSTANCE is returned either way.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionTask implements ActionSupplier {
    public final RequestContext connection;
    public final int id;
    public final int flags;

    @Override
    public final Object invoke() {
        RequestContext outbound = this.connection;
        int streamId = this.id;
        int errorCode = this.flags;
        try {
            outbound.writer.ping(streamId, errorCode, true);
        } catch (IOException e) {
            StreamError errorCode2 = StreamError.PROTOCOL_ERROR;
            outbound.fail(errorCode2, errorCode2, e);
        }
        return UnitValue.INSTANCE;
    }

    public ConnectionTask(RequestContext connection, int id, int flags) {
        this.connection = connection;
        this.id = id;
        this.flags = flags;
    }
}
