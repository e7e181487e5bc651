package unnamed;

/** Limits for notification texts. */
public abstract class NotificationBuilder {
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    /** Cuts text longer than 5120 characters; null stays null. */
    public static CharSequence truncate(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }
}
