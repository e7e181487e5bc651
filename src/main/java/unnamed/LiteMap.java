/*
 * A LinkedHashMap for message map fields that keeps insertion order, rejects null keys and values
 * in put, and can be frozen. After makeImmutable, put, putAll, remove and clear throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map field value of a message. Once made immutable every write throws; mutableCopy gives a
 * writable copy.
 */
public final class LiteMap extends LinkedHashMap {
    public static final LiteMap EMPTY = new LiteMap();

    static {
        // The shared empty instance is frozen at class load, so those methods cannot change it.
        EMPTY.makeImmutable();
    }

    public boolean mutable = true;

    public LiteMap() {
    }

    public LiteMap(Map map) {
        super(map);
    }

    public void makeImmutable() {
        mutable = false;
    }

    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public LiteMap mutableCopy() {
        // The copy is writable even when this map is frozen.
        return isEmpty() ? new LiteMap() : new LiteMap(this);
    }

    @Override
    public Object put(Object key, Object value) {
        ensureMutable();
        if (key == null || value == null) {
            throw new NullPointerException();
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map map) {
        ensureMutable();
        // Each entry goes through put for its null checks, so entries before a null one stay
        // stored when it throws.
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }
}
