package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks an ArrayBackedMap by position and returns itself from next(), so this one object serves as
 * the current Map.Entry. Entry methods read the map at the current index and work only after
 * next() and before remove(); otherwise they go to Checks.failUnsupported. Because the entry is
 * the iterator, an entry kept past the next call to next() reflects the new position.
 */
public final class MapEntryIterator implements Iterator, Map.Entry {
    public boolean retained;
    public final ArrayBackedMap map;
    public int remaining;
    public int index;

    public MapEntryIterator(ArrayBackedMap map) {
        this.map = map;
        // remaining is the last valid index and index starts before the first. For size 3, next()
        // moves index to 0, 1 and 2, and hasNext is false once index reaches 2.
        this.remaining = map.size - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (this.retained) {
            return (obj instanceof Map.Entry) && Equality.equal(((Map.Entry) obj).getKey(), this.map.keyAt(this.index)) && Equality.equal(((Map.Entry) obj).getValue(), this.map.valueAt(this.index));
        }
        Checks.failUnsupported("This container does not support retaining Map.Entry objects");
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.retained) {
            return this.map.keyAt(this.index);
        }
        Checks.failUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.retained) {
            return this.map.valueAt(this.index);
        }
        Checks.failUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.remaining;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (this.retained) {
            Object key = this.map.keyAt(this.index);
            Object value = this.map.valueAt(this.index);
            // This is the Map.Entry hash formula: key hash XOR value hash, with null counting as
            // 0.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        Checks.failUnsupported("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.retained = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.retained) {
            this.map.removeAt(this.index);
            // After removing, the following element has shifted into this slot, so index and
            // remaining both drop by one and next() lands on it. retained is cleared so that a
            // second remove() throws IllegalStateException.
            this.index--;
            this.remaining--;
            this.retained = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        if (this.retained) {
            return this.map.setValueAt(this.index, obj);
        }
        Checks.failUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
