package unnamed;

/**
 * Default Base64 codec settings: padding on, no line breaks.
 */
public final class CodecDefaults {
    public static final CodecDefaults DEFAULT = new CodecDefaults(true, -1);

    public final boolean padding;
    public final int lineLength;

    public CodecDefaults(boolean padding, int lineLength) {
        this.padding = padding;
        this.lineLength = lineLength;
    }
}
