package unnamed;

/** A value that does not have the expected format. */
public final class FormatException extends IllegalArgumentException {
    public FormatException(String message) {
        super(message);
    }
}
