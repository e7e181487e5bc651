/*
 * Streams objects as JSON through Android's JsonWriter, acting as the context that encoders write
 * fields into. writeValue picks a form by runtime type. Nulls, numbers, arrays, collections and
 * maps are written directly. After those, a per-class encoder, a per-class type adapter, the enum
 * name and finally the default encoder are tried in that order. Encoders call back into add,
 * addInt and addLong, which write a field name and then a value, so nested values recurse through
 * writeValue.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonStreamWriter implements ValueEncoderContext, ValueWriterBase, ObjectEncoderContext, ValueWriter, EncoderSink, EncodingContext {
    /**
     * Fixed at true, so checkNotClosed passes in every call shown.
     */
    public final boolean closed = true;
    public final ObjectEncoder defaultSerializer;
    public final JsonWriter jsonWriter;
    /**
     * When true, null fields are left out entirely; when false, they are written as explicit JSON
     * nulls.
     */
    public final boolean serializeNulls;
    /**
     * Keyed by exact runtime class; a match is written as a JSON object wrapped around the
     * encoder's output.
     */
    public final Map serializers;
    /**
     * Also keyed by exact class; a match writes its own value with no surrounding object.
     */
    public final Map typeAdapters;

    public JsonStreamWriter(BufferedWriter bufferedWriter, HashMap hashMap, HashMap hashMap2, FallbackEncoder objectEncoder, boolean z) {
        this.jsonWriter = new JsonWriter(bufferedWriter);
        this.serializers = hashMap;
        this.typeAdapters = hashMap2;
        this.defaultSerializer = objectEncoder;
        this.serializeNulls = z;
    }

    @Override // unnamed.ValueEncoderContext
    public final ValueEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Delegates to addValue, using the descriptor's name as the JSON key.
        return addValue(obj, fieldDescriptor.name);
    }

    @Override // unnamed.ValueWriterBase
    public final ValueWriterBase value(String str) throws IOException {
        checkNotClosed();
        this.jsonWriter.value(str);
        return this;
    }

    @Override // unnamed.ValueWriterBase
    public final ValueWriterBase value(boolean z) throws IOException {
        checkNotClosed();
        this.jsonWriter.value(z);
        return this;
    }

    @Override // unnamed.ValueEncoderContext
    public final ValueEncoderContext addInt(FieldDescriptor fieldDescriptor, int i) throws IOException {
        checkNotClosed();
        // Inside an object, JsonWriter needs the name before its value.
        this.jsonWriter.name(fieldDescriptor.name);
        checkNotClosed();
        this.jsonWriter.value(i);
        return this;
    }

    @Override // unnamed.ValueEncoderContext
    public final ValueEncoderContext addLong(FieldDescriptor fieldDescriptor, long j) throws IOException {
        checkNotClosed();
        this.jsonWriter.name(fieldDescriptor.name);
        checkNotClosed();
        this.jsonWriter.value(j);
        return this;
    }

    /**
     * Writes one named member. With serializeNulls set, a null value writes neither name nor
     * value, so the key is absent from the output.
     */
    public final JsonStreamWriter addValue(Object obj, String str) throws IOException {
        if (this.serializeNulls) {
            if (obj != null) {
                checkNotClosed();
                this.jsonWriter.name(str);
                writeValue(obj);
            }
        } else {
            checkNotClosed();
            this.jsonWriter.name(str);
            if (obj == null) {
                this.jsonWriter.nullValue();
            } else {
                writeValue(obj);
            }
        }
        return this;
    }

    public final JsonStreamWriter writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.jsonWriter;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bArr = (byte[]) obj;
                checkNotClosed();
                // Flag 2 is Base64.NO_WRAP, so a byte array becomes one unbroken Base64 string
                // rather than a JSON array.
                this.jsonWriter.value(Base64.encodeToString(bArr, 2));
                return this;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    jsonWriter.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long j : (long[]) obj) {
                    checkNotClosed();
                    jsonWriter.value(j);
                }
            } else if (obj instanceof double[]) {
                for (double d : (double[]) obj) {
                    jsonWriter.value(d);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean z : (boolean[]) obj) {
                    jsonWriter.value(z);
                }
            } else if (obj instanceof Number[]) {
                // Boxed number arrays and other object arrays recurse per element, so nested
                // arrays and null elements follow the usual rules.
                for (Number number : (Number[]) obj) {
                    writeValue(number);
                }
            } else {
                for (Object obj2 : (Object[]) obj) {
                    writeValue(obj2);
                }
            }
            jsonWriter.endArray();
            return this;
        } else if (obj instanceof Collection) {
            jsonWriter.beginArray();
            for (Object obj3 : (Collection) obj) {
                writeValue(obj3);
            }
            jsonWriter.endArray();
            return this;
        } else if (obj instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    // Each entry goes through addValue, so null map values follow the
                    // serializeNulls rule too.
                    addValue(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    // A non-String key fails the cast and is reported with its value and class.
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        } else {
            Class<?> cls = obj.getClass();
            // Lookup is by exact class, so a subclass of a registered type falls through to the
            // later steps.
            ObjectEncoder objectEncoder2 = (ObjectEncoder) this.serializers.get(cls);
            if (objectEncoder2 != null) {
                jsonWriter.beginObject();
                objectEncoder2.encode(obj, this);
                jsonWriter.endObject();
                return this;
            }
            Scope scope = (Scope) this.typeAdapters.get(cls);
            if (scope != null) {
                scope.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                String name = ((Enum) obj).name();
                checkNotClosed();
                this.jsonWriter.value(name);
                return this;
            } else {
                jsonWriter.beginObject();
                // Anything else is written as an object by defaultSerializer.
                this.defaultSerializer.encode(obj, this);
                jsonWriter.endObject();
                return this;
            }
        }
    }

    public final void checkNotClosed() {
        if (!this.closed) {
            Checks.fail("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
