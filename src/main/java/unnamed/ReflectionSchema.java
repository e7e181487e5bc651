/*
 * The constructor resolves each described field name to an accessible Field once, and every
 * operation then walks that array. writeTo emits the non-default fields in number order.
 * mergeFromStream decodes one tag at a time into the matching field. merge, makeImmutable, hashing
 * and equality reflect over the same fields. Nested messages are encoded and decoded through the
 * schema that SchemaRegistry holds for their class.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Schema of a message class described by info = {messageClass, fieldName1, fieldName2, ...}: field
 * i is number i. Fields may be int, long, boolean, String, byte[], a nested ProtoMessage, a List of
 * String, Long, Integer or ProtoMessage (repeated), or a LiteMap of String to String or ProtoMessage.
 */
public final class ReflectionSchema implements SchemaSerializer {
    public final MessageInfoFactory infoFactory;
    public final RuntimeSupport support;
    public final Class messageClass;
    public final Field[] fields;
    /**
     * Used only by merge, for map-valued fields.
     */
    public MapSchema mapSchema = MapSchemas.fullMap;

    public ReflectionSchema(MessageInfoFactory infoFactory, RuntimeSupport support, Object info) {
        this.infoFactory = infoFactory;
        this.support = support;
        Object[] description = (Object[]) info;
        this.messageClass = (Class) description[0];
        // fields[k] holds field number k + 1.
        this.fields = new Field[description.length - 1];
        try {
            for (int i = 1; i < description.length; i++) {
                Field field = messageClass.getDeclaredField((String) description[i]);
                // Final fields are rejected because decoding and merging write every field through
                // reflection.
                if (Modifier.isFinal(field.getModifiers())) {
                    throw new IllegalArgumentException("Message field must not be final: " + field);
                }
                // Makes private message fields readable and writable for get and set below.
                field.setAccessible(true);
                fields[i - 1] = field;
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Unknown field in message info of " + messageClass.getName(), e);
        }
    }

    private static Object get(Field field, Object message) {
        try {
            return field.get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object message, Object value) {
        try {
            field.set(message, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SchemaSerializer schemaOf(Class type) {
        return SchemaRegistry.instance.schemaFor(type);
    }

    private static Class elementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // The last type argument is the element type of a List or the value type of a map; a
            // raw or wildcard type falls back to String.
            Type last = args[args.length - 1];
            if (last instanceof Class) {
                return (Class) last;
            }
        }
        return String.class;
    }

    private static boolean isDefault(Object value) {
        // Default values are never written: null, false, numeric zero, an empty string, byte
        // array, list or map.
        return value == null || Boolean.FALSE.equals(value)
                || (value instanceof Number && ((Number) value).longValue() == 0)
                || (value instanceof String && ((String) value).isEmpty())
                || (value instanceof byte[] && ((byte[]) value).length == 0)
                || (value instanceof List && ((List) value).isEmpty())
                || (value instanceof Map && ((Map) value).isEmpty());
    }

    private static byte[] encode(Object message) throws IOException {
        ProtoWriter writer = new ProtoWriter(new ByteArrayOutputStream());
        // Nested messages are encoded into a standalone byte array by their own class's schema,
        // which is then written as a length-delimited field.
        schemaOf(message.getClass()).writeTo(message, new AppShellController(writer));
        return writer.toByteArray();
    }

    private static void writeValue(ProtoWriter writer, int number, Object value) throws IOException {
        if (value instanceof Boolean) {
            writer.writeBool(number, (Boolean) value);
        } else if (value instanceof Number) {
            // Every number is written as an unsigned 64-bit varint; readValue reads it back with
            // readVarint and narrows it for int fields.
            writer.writeUInt64(number, ((Number) value).longValue());
        } else if (value instanceof String) {
            writer.writeString(number, (String) value);
        } else if (value instanceof byte[]) {
            writer.writeBytes(number, (byte[]) value);
        } else {
            // Any other value is taken to be a nested message.
            writer.writeBytes(number, encode(value));
        }
    }

    @Override
    public void writeTo(Object message, AppShellController adapter) throws IOException {
        ProtoWriter writer = (ProtoWriter) adapter.state;
        for (int i = 0; i < fields.length; i++) {
            int number = i + 1;
            Object value = get(fields[i], message);
            if (isDefault(value)) {
                continue;
            }
            if (value instanceof Map) {
                // Each map entry becomes its own length-delimited record under the map's number,
                // holding the key as field 1 and the value as field 2; for example, {"a":"b"} at
                // number 3 gives one record under 3.
                for (Object item : ((Map) value).entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    ProtoWriter entryWriter = new ProtoWriter(new ByteArrayOutputStream());
                    writeValue(entryWriter, 1, entry.getKey());
                    writeValue(entryWriter, 2, entry.getValue());
                    writer.writeBytes(number, entryWriter.toByteArray());
                }
            } else if (value instanceof List) {
                // Lists are written unpacked: each element gets its own tag with the list's
                // number.
                for (Object item : (List) value) {
                    writeValue(writer, number, item);
                }
            } else {
                writeValue(writer, number, value);
            }
        }
    }

    @Override
    public int sizeOf(ProtoMessage message) {
        try {
            // The size comes from a full encoding, so it costs as much as serializing the message.
            return encode(message).length;
        } catch (IOException e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    private Object readValue(ListPosition reader, Class type) throws IOException {
        if (type == boolean.class || type == Boolean.class) {
            return reader.readVarint() != 0;
        } else if (type == int.class || type == Integer.class) {
            return (int) reader.readVarint();
        } else if (type == long.class || type == Long.class) {
            return reader.readVarint();
        } else if (type == String.class) {
            return reader.readString();
        } else if (type == byte[].class) {
            return reader.readBytes();
        }
        // A nested message is built empty, then filled from its own length-delimited slice of the
        // input.
        Object nested = MessageClasses.create(type);
        schemaOf(type).mergeFromStream(nested, new ListPosition(reader.readBytes()), ExtensionLookup.EMPTY);
        return nested;
    }

    @Override
    public void mergeFromStream(Object message, ListPosition reader, ExtensionLookup extensionRegistry) throws IOException {
        while (true) {
            int tag = reader.readTag();
            // A tag of 0 marks the end of the input.
            if (tag == 0) {
                return;
            }
            // Shifting drops the 3-bit wire type; for example, tag 26 gives field 3.
            int number = tag >>> 3;
            // Numbers outside 1 to fields.length are skipped and not kept.
            if (number < 1 || number > fields.length) {
                reader.skipField(tag);
                continue;
            }
            Field field = fields[number - 1];
            Class type = field.getType();
            if (Map.class.isAssignableFrom(type)) {
                ListPosition entry = new ListPosition(reader.readBytes());
                Object key = null;
                Object value = null;
                for (int entryTag = entry.readTag(); entryTag != 0; entryTag = entry.readTag()) {
                    if (entryTag >>> 3 == 1) {
                        key = entry.readString();
                    } else if (entryTag >>> 3 == 2) {
                        value = readValue(entry, elementType(field));
                    } else {
                        entry.skipField(entryTag);
                    }
                }
                LiteMap map = (LiteMap) get(field, message);
                // A map frozen by makeImmutable is copied before the put, and a missing map is
                // created.
                map = map == null || !map.mutable ? (map == null ? new LiteMap() : map.mutableCopy()) : map;
                // A key missing from the entry is stored as the empty string.
                map.put(key == null ? "" : key, value == null ? "" : value);
                set(field, message, map);
            } else if (List.class.isAssignableFrom(type)) {
                // Each repeated element decoded is appended, so elements already in the message
                // are kept.
                List list = support.mutableCopy((List) get(field, message));
                list.add(readValue(reader, elementType(field)));
                set(field, message, list);
            } else {
                set(field, message, readValue(reader, type));
            }
        }
    }

    @Override
    public void merge(Object message, Object other) {
        for (Field field : fields) {
            Object value = get(field, other);
            // Default values in other leave the target's field untouched.
            if (isDefault(value)) {
                continue;
            }
            Object current = get(field, message);
            if (value instanceof Map) {
                set(field, message, mapSchema.mergeFrom(current == null ? new LiteMap() : current, value));
            } else if (value instanceof List) {
                List list = support.mutableCopy((List) current);
                list.addAll((List) value);
                set(field, message, list);
            } else if (value instanceof ProtoMessage && current instanceof ProtoMessage) {
                // Nested messages are merged into the existing instance; every other non-default
                // value replaces the target's value.
                schemaOf(value.getClass()).merge(current, value);
            } else {
                set(field, message, value);
            }
        }
    }

    @Override
    public void makeImmutable(Object message) {
        for (Field field : fields) {
            Object value = get(field, message);
            // Maps are frozen in place, while lists are replaced by the immutable form from
            // support.
            if (value instanceof LiteMap) {
                ((LiteMap) value).makeImmutable();
            } else if (value instanceof List) {
                set(field, message, support.immutable((List) value));
            }
        }
    }

    @Override
    public int computeHashCode(ProtoMessage message) {
        int hash = messageClass.hashCode();
        for (Field field : fields) {
            Object value = get(field, message);
            // Byte arrays are hashed by content, since an array's own hashCode is based on
            // identity; the multiply by 53 makes the result depend on field order.
            hash = hash * 53 + (value instanceof byte[] ? Arrays.hashCode((byte[]) value) : value == null ? 0 : value.hashCode());
        }
        return hash;
    }

    @Override
    public boolean isInitialized(Object message) {
        // No field is required, so every message counts as initialized.
        return true;
    }

    @Override
    public boolean isEqual(ProtoMessage message, ProtoMessage other) {
        for (Field field : fields) {
            Object a = get(field, message);
            Object b = get(field, other);
            // Byte arrays are compared by content; every other value goes through
            // Equality.areEqual.
            if (a instanceof byte[] && b instanceof byte[] ? !Arrays.equals((byte[]) a, (byte[]) b) : !Equality.areEqual(a, b)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ProtoMessage newInstance() {
        // Creating the instance is left to the info factory for this message class.
        return infoFactory.newInstance(messageClass);
    }
}
