/*
 * Set view over a map, with behavior chosen by kind. Kind 0 wraps an ArrayBackedMap. Its size
 * reads that map's size field, iteration uses MapEntryIterator, and add, contains, remove and
 * clear fall back to AbstractSet's defaults, which work through the iterator. Any other kind is an
 * entry set over a MultiMap whose operations go straight to that map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class KeySetView extends AbstractSet {
    public final Map backing;
    public final int kind;

    public KeySetView(int i, Map map) {
        this.kind = i;
        this.backing = map;
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Set, java.util.Collection
    public boolean add(Object obj) {
        switch (this.kind) {
            case 0:
                // AbstractCollection.add throws UnsupportedOperationException, so kind 0 does not
                // accept additions.
                return super.add(obj);
            default:
                Map.Entry entry = (Map.Entry) obj;
                // An entry whose key already maps to an equal value is a no-op and returns false;
                // otherwise put stores it, replacing any different value under that key.
                if (contains(entry)) {
                    return false;
                }
                ((MultiMap) this.backing).put((Comparable) entry.getKey(), entry.getValue());
                return true;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Set, java.util.Collection
    public void clear() {
        switch (this.kind) {
            case 0:
                super.clear();
                return;
            default:
                ((MultiMap) this.backing).clear();
                return;
        }
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Set, java.util.Collection
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                return super.contains(obj);
            default:
                Map.Entry entry = (Map.Entry) obj;
                Object obj2 = ((MultiMap) this.backing).get(entry.getKey());
                Object value = entry.getValue();
                // Matches by identity first and then by equals, so two null values count as equal.
                return obj2 == value || (obj2 != null && obj2.equals(value));
        }
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.lang.Iterable, java.util.Set, java.util.Collection
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new MapEntryIterator((ArrayBackedMap) this.backing);
            default:
                return new MultiMapEntryIterator((MultiMap) this.backing);
        }
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Set, java.util.Collection
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((ArrayBackedMap) this.backing).size;
            default:
                return ((MultiMap) this.backing).size();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                return super.remove(obj);
            default:
                Map.Entry entry = (Map.Entry) obj;
                // Removes the key only when its current value equals the entry's value, so the
                // entry (k, 1) does not remove k if k maps to 2.
                if (!contains(entry)) {
                    return false;
                }
                ((MultiMap) this.backing).remove(entry.getKey());
                return true;
        }
    }
}
