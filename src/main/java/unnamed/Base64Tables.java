package unnamed;

public abstract class Base64Tables {
    public static final byte[] standardAlphabet;

    static {
        // Reading the field makes sure CodecDefaults is initialized first.
        CodecDefaults defaults = CodecDefaults.DEFAULT;
        // Only the standard alphabet, with + and /, is kept as raw bytes.
        standardAlphabet = ByteStrings.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteStrings.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
