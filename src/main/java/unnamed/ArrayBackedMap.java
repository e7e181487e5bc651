/*
 * Adds the java.util.Map views and bulk operations on top of IndexedMap's storage, which keeps one
 * hash per entry in hashes and two slots per entry in array. The entry, key and value views are
 * each created on first request and cached in a field, so later calls return the same object.
 * putAll grows both arrays once up front, then inserts entry by entry through put.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public final class ArrayBackedMap extends IndexedMap implements Map {

    public KeySetView entriesView;

    public MapKeySet keysView;

    public MapValuesCollection valuesView;

    public ArrayBackedMap(int capacity) {
        super(capacity);
    }

    /** Removes every key of the collection; returns whether the map changed. */
    public final boolean removeAllKeys(Collection collection) {
        // A change is detected by comparing size before and after, so keys that are absent or
        // repeated add nothing; with size 4 and {a, a, z} where only a is present, size ends at 3
        // and the result is true.
        int oldSize = this.size;
        for (Object obj : collection) {
            super.remove(obj);
        }
        return oldSize != this.size;
    }

    /** Returns whether every element of the collection is a key of this map. */
    public final boolean containsAllKeys(Collection collection) {
        // An empty collection skips the loop and yields true; the scan stops at the first missing
        // key.
        for (Object obj : collection) {
            if (!super.containsKey(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Map
    public final Set entrySet() {
        KeySetView view = this.entriesView;
        if (view == null) {
            KeySetView created = new KeySetView(0, this);
            this.entriesView = created;
            return created;
        }
        return view;
    }

    @Override // java.util.Map
    public final Set keySet() {
        MapKeySet view = this.keysView;
        if (view == null) {
            MapKeySet created = new MapKeySet(this);
            this.keysView = created;
            return created;
        }
        return view;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        int currentSize = this.size;
        // The sum of both sizes is an upper bound, since keys already present add no entry; 3
        // entries plus a 5-entry map reserve 8 hashes and 16 array slots.
        int required = map.size() + currentSize;
        int expectedSize = this.size;
        int[] currentHashes = this.hashes;
        if (currentHashes.length < required) {
            this.hashes = Arrays.copyOf(currentHashes, required);
            this.array = Arrays.copyOf(this.array, required * 2);
        }
        if (this.size != expectedSize) {
            throw new ConcurrentModificationException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        MapValuesCollection view = this.valuesView;
        if (view == null) {
            MapValuesCollection created = new MapValuesCollection(this);
            this.valuesView = created;
            return created;
        }
        return view;
    }
}
