package unnamed;

/**
 * Options as ReadableBody.readInto takes them.
 */
public final class d60 extends Options {
    public d60(ByteString[] byteStrings, int[] trie) {
        super(byteStrings, trie);
    }
}
