package unnamed;

/**
 * A typed data item (as in CBOR). Items order first by their major type, then by value within a
 * type; kind returns the major type.
 */
public abstract class TypedKey implements Comparable {

    public abstract int kind();

    /** The major type held in the top three bits of an initial byte: (byte) -32 (0xE0) gives 7. */
    public static int typeCode(byte initialByte) {
        return (initialByte >> 5) & 7;
    }
}
