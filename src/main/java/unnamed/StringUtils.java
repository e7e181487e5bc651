package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class StringUtils {
    /** The first maxLength characters of text. */
    public static String truncate(int maxLength, String text) {
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    /** The index of c at or after from, or -1; flags is unused (always a case-sensitive search). */
    public static int indexOf(String text, char c, int from, int flags) {
        return text.indexOf(c, from);
    }

    public static int indexOfChar(String text, char c, int from, int flags) {
        return indexOf(text, c, from, flags);
    }

    /** Splits text at each of the delimiters; empty pieces are kept. */
    public static List split(String text, char[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            for (char delimiter : delimiters) {
                if (c == delimiter) {
                    parts.add(text.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }
}
