package unnamed;

import java.io.IOException;

/** An integer value outside the range its reader accepts. */
public final class IntegerRangeException extends IOException {
    public IntegerRangeException(String message) {
        super(message);
    }
}
