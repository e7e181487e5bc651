package unnamed;

/**
 * Field types of the wire format, with the wire type their values use.
 */
public enum FieldTypes {
    INT64(0),
    INT32(0),
    BOOL(0),
    STRING(2),
    BYTES(2),
    MESSAGE(2),
    FIXED64(1),
    FIXED32(5);

    public final int wireType;

    FieldTypes(int wireType) {
        this.wireType = wireType;
    }
}
