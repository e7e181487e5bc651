package unnamed;

/**
 * Turns one element into the text Utils.appendElement writes for it.
 */
public interface ElementFormatter {
    CharSequence format(Object element);
}
