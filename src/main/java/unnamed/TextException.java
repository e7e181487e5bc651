/*
 * Checked exception whose message is the input's text, or null.
 */
package unnamed;

public abstract class TextException extends Exception {
    public TextException(CharSequence input, String reason) {
        super(input != null ? input.toString() : null);
    }
}
