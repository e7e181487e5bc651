/*
 * Keeps every mapping in one TreeMap, so iteration follows the keys' natural order. The
 * AbstractMap overrides go straight to that TreeMap, and entrySet builds its view once and then
 * reuses it.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Map kept sorted by its Comparable keys. Its entry set is a live KeySetView (kind 1).
 */
public class MultiMap extends AbstractMap {
    public final TreeMap entries = new TreeMap();
    public KeySetView entryView;

    public Object put(Comparable key, Object value) {
        return entries.put(key, value);
    }

    @Override
    public Object put(Object key, Object value) {
        // A key that is not Comparable fails this cast with ClassCastException.
        return put((Comparable) key, value);
    }

    @Override
    public Object get(Object key) {
        // Keys that are not Comparable count as absent here and in containsKey and remove, so they
        // never reach the TreeMap's comparisons.
        return key instanceof Comparable ? entries.get(key) : null;
    }

    @Override
    public boolean containsKey(Object key) {
        return key instanceof Comparable && entries.containsKey(key);
    }

    @Override
    public Object remove(Object key) {
        return key instanceof Comparable ? entries.remove(key) : null;
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public Set entrySet() {
        if (entryView == null) {
            entryView = new KeySetView(1, this);
        }
        return entryView;
    }
}
