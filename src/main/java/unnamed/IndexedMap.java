/*
 * Maps keys to values in two parallel arrays kept sorted by key hash. put and remove find a slot
 * with indexOf and shift entries to keep that order, while get and containsKey read through the
 * same lookup. equals, hashCode and toString compare or print the entries in hash order. Entries
 * are addressed by index from 0 to size-1, where size counts live entries, not array length.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A map kept in two arrays: hashes holds the key hashes in ascending order, and array holds key
 * and value of entry i at 2i and 2i+1. Lookups binary-search the hashes, so it suits small maps.
 */
public class IndexedMap {
    /**
     * Slots from size onward are spare capacity and are ignored by every reader.
     */
    public int[] hashes;
    public Object[] array;
    public int size;

    public IndexedMap(int capacity) {
        // A capacity of 0 or less takes the arrays from EmptyArrays instead of allocating.
        if (capacity <= 0) {
            hashes = EmptyArrays.INTS;
            array = EmptyArrays.OBJECTS;
        } else {
            hashes = new int[capacity];
            array = new Object[capacity * 2];
        }
    }

    public IndexedMap() {
        this(0);
    }

    /** Slot of key with the given hash, or the complement of its insertion slot. */
    public final int indexOf(Object key, int hash) {
        int n = size;
        if (n == 0) {
            return ~0;
        }
        int index = HashLookup.binarySearch(hashes, n, hash);
        // A miss gives the complement of the insertion slot straight from binarySearch, and a hit
        // on the first probe needs no scan.
        if (index < 0 || Equality.areEqual(key, array[index << 1])) {
            return index;
        }
        // Other keys may share the hash, so the run of equal hashes is scanned forward and then
        // backward from the probed slot.
        int end = index + 1;
        while (end < n && hashes[end] == hash) {
            if (Equality.areEqual(key, array[end << 1])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Equality.areEqual(key, array[i << 1])) {
                return i;
            }
        }
        // A new key goes after the run, which keeps hashes sorted. With hashes [3, 5, 5, 9] and an
        // absent key of hash 5, end reaches 3 and the result is ~3, which is -4.
        return ~end;
    }

    public final int indexOfKey(Object key) {
        // A null key hashes to 0, matching put.
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    public final int indexOfValue(Object value) {
        int n = size * 2;
        for (int i = 1; i < n; i += 2) {
            if (Equality.areEqual(value, array[i])) {
                // A linear scan over the odd value slots, where i >> 1 turns slot 5 back into
                // entry 2.
                return i >> 1;
            }
        }
        return -1;
    }

    public final Object keyAt(int index) {
        checkIndex(index);
        return array[index << 1];
    }

    public final Object valueAt(int index) {
        checkIndex(index);
        return array[(index << 1) + 1];
    }

    /** Replaces the value of entry index and returns the old one. */
    public final Object setValueAt(int index, Object value) {
        checkIndex(index);
        int slot = (index << 1) + 1;
        Object old = array[slot];
        array[slot] = value;
        return old;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? array[(index << 1) + 1] : null;
    }

    public boolean isEmpty() {
        return size <= 0;
    }

    public int size() {
        return size;
    }

    public void clear() {
        if (size > 0) {
            hashes = EmptyArrays.INTS;
            array = EmptyArrays.OBJECTS;
            size = 0;
        }
    }

    public Object put(Object key, Object value) {
        int n = size;
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            int slot = (index << 1) + 1;
            Object old = array[slot];
            array[slot] = value;
            return old;
        }
        index = ~index;
        if (n >= hashes.length) {
            // Grows to 4 below 4 entries, to 8 below 8, and by half beyond that, so 8 entries
            // become 12.
            int capacity = n >= 8 ? n + (n >> 1) : n >= 4 ? 8 : 4;
            int[] newHashes = new int[capacity];
            Object[] newArray = new Object[capacity << 1];
            System.arraycopy(hashes, 0, newHashes, 0, n);
            System.arraycopy(array, 0, newArray, 0, n << 1);
            hashes = newHashes;
            array = newArray;
        }
        // If size changed during the copy, another caller modified the map.
        if (n != size) {
            throw new ConcurrentModificationException();
        }
        if (index < n) {
            // Shifts the entries from index onward one place right to open the slot, and each
            // entry moves two array cells.
            System.arraycopy(hashes, index, hashes, index + 1, n - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (n - index) << 1);
        }
        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size = n + 1;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /** Removes entry index and returns its value. */
    public final Object removeAt(int index) {
        checkIndex(index);
        Object old = array[(index << 1) + 1];
        int n = size;
        // Removing the last entry drops both arrays through clear rather than shifting.
        if (n <= 1) {
            clear();
            return old;
        }
        int newSize = n - 1;
        if (index < newSize) {
            System.arraycopy(hashes, index + 1, hashes, index, newSize - index);
            System.arraycopy(array, (index + 1) << 1, array, index << 1, (newSize - index) << 1);
        }
        // Clears the vacated tail pair so the array holds no reference to a removed key or value.
        array[newSize << 1] = null;
        array[(newSize << 1) + 1] = null;
        if (n != size) {
            throw new ConcurrentModificationException();
        }
        size = newSize;
        return old;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Expected index to be within 0..size()-1, but was " + index);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof IndexedMap) {
            IndexedMap map = (IndexedMap) other;
            if (map.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                Object key = keyAt(i);
                Object value = valueAt(i);
                Object theirs = map.get(key);
                // A null value matches only when the other map really holds the key, since get
                // also returns null for a missing one.
                if (value == null ? theirs != null || !map.containsKey(key) : !value.equals(theirs)) {
                    return false;
                }
            }
            return true;
        }
        // Any java.util.Map of the same size is compared entry by entry with the same null rule.
        if (!(other instanceof Map) || ((Map) other).size() != size) {
            return false;
        }
        Map map = (Map) other;
        for (int i = 0; i < size; i++) {
            Object key = keyAt(i);
            Object value = valueAt(i);
            if (value == null ? map.get(key) != null || !map.containsKey(key) : !value.equals(map.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            Object value = array[(i << 1) + 1];
            // hashes[i] is the key's hashCode, or 0 for null. So this sum equals the Map hashCode
            // formula: key hash XOR value hash, summed over all entries.
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(size * 28).append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object key = keyAt(i);
            Object value = valueAt(i);
            // Prints (this Map) instead of recursing when the map holds itself as a key or value.
            sb.append(key == this ? "(this Map)" : key).append('=').append(value == this ? "(this Map)" : value);
        }
        return sb.append('}').toString();
    }
}
