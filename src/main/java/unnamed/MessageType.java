package unnamed;

/**
 * Shape of one map entry: the key's and value's field types and the value used when an entry
 * omits its value.
 */
public final class MessageType {
    public final FieldTypes keyType;
    public final FieldTypes valueType;
    public final Object defaultValue;

    public MessageType(FieldTypes keyType, FieldTypes valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
