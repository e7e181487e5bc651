package unnamed;

import java.io.IOException;

/** Encoder registered for the registry type itself: it has no fields to write. */
public final class RegistryEncoder implements ObjectEncoder {
    public static final RegistryEncoder INSTANCE = new RegistryEncoder();

    @Override
    public void encode(Object value, Object context) throws IOException {
    }
}
