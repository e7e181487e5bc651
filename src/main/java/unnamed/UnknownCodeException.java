package unnamed;

/** A status code that is not known. */
public final class UnknownCodeException extends Exception {
    public final int code;

    public UnknownCodeException(int code) {
        super("Unknown status code " + code);
        this.code = code;
    }
}
