/*
 * An error that carries one integer code, fixed at construction.
 */
package unnamed;

public final class CodedFailure extends CodedError {
    public final int code;

    public CodedFailure(int code) {
        this.code = code;
    }
}
