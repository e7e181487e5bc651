package unnamed;

import java.io.IOException;

/**
 * Stateless and shared through INSTANCE. It writes networkType, then mobileSubtype, and the
 * details must be NetworkConnectionInfo or the cast throws.
 */
public final class NetworkInfoEncoder
implements EntryEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldName MOBILE_SUBTYPE_KEY = FieldName.of("mobileSubtype");
    public static final FieldName NETWORK_TYPE_KEY = FieldName.of("networkType");

    @Override
    public final void encode(Object object, Object sinkObject) throws IOException {
        NetworkInfo networkInfo = (NetworkInfo)object;
        EncoderSink sink = (EncoderSink)sinkObject;
        sink.add(NETWORK_TYPE_KEY, ((NetworkConnectionInfo)networkInfo).networkType);
        sink.add(MOBILE_SUBTYPE_KEY, ((NetworkConnectionInfo)networkInfo).mobileSubtype);
    }
}
