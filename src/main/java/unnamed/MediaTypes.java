/*
 * Parses a media type string into a lowercase type and subtype and an optional charset, keeping
 * the original text for equality and hashing. TYPE must match the whole string. Its third group,
 * the parameter tail, is then consumed by PARAMETER one parameter at a time, and any text that
 * does not fit throws IllegalArgumentException.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed media type such as "application/json; charset=utf-8".
 */
public final class MediaTypes extends ContentType {
    private static final Pattern TYPE = Pattern.compile("\\s*([A-Za-z0-9!#$&^_.+-]+)/([A-Za-z0-9!#$&^_.+-]+)\\s*((?:;.*)?)");
    /**
     * A parameter is a semicolon, a token name, '=' and either a quoted string or a run without
     * semicolons or whitespace.
     */
    private static final Pattern PARAMETER = Pattern.compile(";\\s*([A-Za-z0-9!#$&^_.+-]+)=(\"[^\"]*\"|[^;\\s]*)\\s*");

    public static final MediaTypes DEFAULT = parseMediaType("application/json; charset=utf-8");

    public final String value;
    public final String type;
    public final String subtype;
    public final String charset;

    private MediaTypes(String value, String type, String subtype, String charset) {
        this.value = value;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Throws IllegalArgumentException when value is not a media type. */
    public static MediaTypes parseMediaType(String value) {
        Matcher matcher = TYPE.matcher(value);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("No subtype found for: \"" + value + '"');
        }
        String charset = null;
        String parameters = matcher.group(3);
        Matcher parameter = PARAMETER.matcher(parameters);
        // Calling lookingAt on a region that starts at at makes each parameter begin exactly where
        // the previous one ended. For "; charset=utf-8" there is one match, group 1 "charset" and
        // group 2 "utf-8".
        int at = 0;
        while (at < parameters.length()) {
            parameter.region(at, parameters.length());
            if (!parameter.lookingAt()) {
                throw new IllegalArgumentException("Parameter is not formatted correctly: \"" + parameters.substring(at) + "\" for: \"" + value + '"');
            }
            if ("charset".equalsIgnoreCase(parameter.group(1))) {
                String name = parameter.group(2);
                // Quotes are stripped, so "UTF-8" in quotes gives UTF-8, while a lone quote is
                // kept. A later charset overrides an earlier one.
                charset = name.startsWith("\"") && name.endsWith("\"") && name.length() > 1 ? name.substring(1, name.length() - 1) : name;
            }
            at = parameter.end();
        }
        return new MediaTypes(value, matcher.group(1).toLowerCase(Locale.ROOT), matcher.group(2).toLowerCase(Locale.ROOT), charset);
    }

    /** The charset parameter, or fallback when it is missing or unknown. */
    public Charset charset(Charset fallback) {
        try {
            // Unknown or illegal names throw IllegalArgumentException subclasses, which map to
            // fallback.
            return charset == null ? fallback : Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public String text() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Raw text is compared, so "text/plain" and "TEXT/PLAIN" differ although both parse to the
        // same type.
        return other instanceof MediaTypes && ((MediaTypes) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
