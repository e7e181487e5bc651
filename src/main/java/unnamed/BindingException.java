package unnamed;

/** The bind intent could not be built; result says why. */
public final class BindingException extends Exception {
    public final BindResult result;

    public BindingException(BindResult result) {
        super(result.message);
        this.result = result;
    }
}
