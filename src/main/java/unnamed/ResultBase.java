package unnamed;

/**
 * A result carrying an integer status code.
 */
public abstract class ResultBase {
    public final int code;

    public ResultBase(int code) {
        this.code = code;
    }
}
