package unnamed;

import java.io.IOException;

/** A value the encoder cannot write. */
public final class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Exception cause) {
        super(message, cause);
    }
}
