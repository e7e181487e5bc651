package unnamed;

public abstract class StringUtil {
    /** Appends base, then path, to builder and returns the text. */
    public static String buildUrl(StringBuilder builder, String base, String path) {
        return builder.append(base).append(path).toString();
    }
}
