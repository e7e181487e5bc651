/*
 * Exception type that passes a required text and a label straight to TextException.
 */
package unnamed;

public final class NamedText extends TextException {
    public NamedText(CharSequence required, String label) {
        super(required, label);
    }
}
