/*
 * Encodes a log request, which must be a BatchedLogRequest, by adding its logRequests list to the
 * context under the single field named logRequest.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class LogRequestEncoder implements ObjectEncoder {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldName LOG_REQUEST_FIELD = FieldName.of("logRequest");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        LogRequest logRequest = (LogRequest) value;
        ValueEncoderContext objectEncoderContext = (ValueEncoderContext) context;

        ArrayList logRequestsList = ((BatchedLogRequest) logRequest).logRequests;
        objectEncoderContext.add(LOG_REQUEST_FIELD, logRequestsList);
    }
}
