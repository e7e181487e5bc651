package unnamed;

/**
 * A set of byte strings to match against the front of a Buffer; trie is the lookup table
 * BufferUtil.select walks.
 */
public class Options {
    public final ByteString[] byteStrings;
    public final int[] trie;

    public Options(ByteString[] byteStrings, int[] trie) {
        this.byteStrings = byteStrings;
        this.trie = trie;
    }
}
