/*
 * Presents the values of an ArrayBackedMap as a live Collection. Reads and removals go to the map
 * by index, while adding is refused because a value alone has no key. The bulk removal loops step
 * back one index after each removeAt, so the entry shifted into that slot is tested next.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection<E> implements Collection<E> {
    public final ArrayBackedMap map;

    public MapValuesCollection(ArrayBackedMap src) {
        this.map = src;
    }

    @Override
    public final boolean add(E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Clears the whole map, keys included.
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.indexOfValue(obj) >= 0;
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // Each element costs one indexOfValue search in the map.
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator<E> iterator() {
        return new IndexedIterator(this.map, 1);
    }

    @Override
    public final boolean remove(Object obj) {
        IndexedMap indexedMap = this.map;
        int indexOf = indexedMap.indexOfValue(obj);
        if (indexOf >= 0) {
            // Removes the entry at the index found, key and value together.
            indexedMap.removeAt(indexOf);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection<?> elements) {
        IndexedMap map = this.map;
        int N = map.size;
        boolean modified = false;
        int i = 0;
        while (i < N) {
            if (elements.contains(map.valueAt(i))) {
                map.removeAt(i);
                // Example: with values a, b, c, removing a at i=0 shifts b to index 0. i goes to
                // -1 and then back to 0, so b is tested next, and N drops to 2.
                i--;
                N--;
                modified = true;
            }
            i++;
        }
        return modified;
    }

    @Override
    public final boolean retainAll(Collection<?> rawCollection) {
        IndexedMap map = this.map;
        int N = map.size;
        boolean modified = false;
        int i = 0;
        while (i < N) {
            // Same step-back loop as removeAll, with the test inverted.
            if (!rawCollection.contains(map.valueAt(i))) {
                map.removeAt(i);
                i--;
                N--;
                modified = true;
            }
            i++;
        }
        return modified;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        IndexedMap map = this.map;
        int N = map.size;
        if (array.length < N) {
            // An array that is too small is replaced by a new one of the same component type and
            // exact size.
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), N);
        }

        for (int i = 0; i < N; i++) {
            array[i] = map.valueAt(i);
        }

        if (array.length > N) {
            // A larger array gets null right after the last value, as the Collection contract
            // requires.
            array[N] = null;
        }

        return array;
    }

    @Override
    public final Object[] toArray() {
        IndexedMap map = this.map;
        int N = map.size;
        // Always returns a new Object[] snapshot, sized to the current map.
        Object[] objArr = new Object[N];
        for (int i = 0; i < N; i++) {
            objArr[i] = map.valueAt(i);
        }
        return objArr;
    }
}
