/*
 * Writes an ExperimentIds value into an ObjectEncoderContext as two named fields: its clear byte
 * blob under clearBlob and its encrypted list under encryptedBlob, using one shared instance.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class BlobEncoder implements ObjectEncoder {
    public static final BlobEncoder INSTANCE = new BlobEncoder();
    public static final FieldDescriptor CLEAR_BLOB_KEY = FieldDescriptor.of("clearBlob");
    public static final FieldDescriptor ENCRYPTED_BLOB_KEY = FieldDescriptor.of("encryptedBlob");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        ExperimentIdsBase b = (ExperimentIdsBase) value;
        ObjectEncoderContext c = (ObjectEncoderContext) context;
        // The value is cast down to ExperimentIds, so any other ExperimentIdsBase subtype fails
        // here with a ClassCastException.
        byte[] blob = ((ExperimentIds) b).clearBlob;
        c.add(CLEAR_BLOB_KEY, blob);
        List extra = ((ExperimentIds) b).encryptedBlob;
        c.add(ENCRYPTED_BLOB_KEY, extra);
    }
}
