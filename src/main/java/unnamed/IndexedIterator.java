/*
 * Walks an ArrayBackedMap's keys (kind 0) or values (kind 1), or a HashArraySet's values (kind 2),
 * by position from 0 up to a size captured at construction. next reads the slot at index and
 * advances. remove steps index back one and removes that slot from the source, so the following
 * next reads that same position again. size is decremented on each remove so the bound tracks the
 * smaller source, and canRemove allows one remove per next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator, MutableArraySet {
    /**
     * Position of the next slot to read; after a remove it points at the slot that was just
     * removed.
     */
    public int index;
    public boolean canRemove;
    public int size;
    public int kind;
    public Object source;

    public IndexedIterator(ArrayBackedMap arrayBackedMap, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.source = arrayBackedMap;
                this.size = arrayBackedMap.size;
                break;
            default:
                this.source = arrayBackedMap;
                this.size = arrayBackedMap.size;
                break;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object element;
        // Once index reaches the captured size, next throws NoSuchElementException without
        // touching the source.
        if (hasNext()) {
            int position = this.index;
            switch (this.kind) {
                case 0:
                    element = ((ArrayBackedMap) this.source).keyAt(position);
                    break;
                case 1:
                    element = ((ArrayBackedMap) this.source).valueAt(position);
                    break;
                default:
                    element = ((HashArraySet) this.source).values[position];
                    break;
            }
            this.index++;
            this.canRemove = true;
            return element;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Without a preceding next, or on a second remove after one next, nothing is removed and
        // the message goes to Logger2.error instead.
        if (this.canRemove) {
            this.index--;
            switch (this.kind) {
                case 0:
                    ((ArrayBackedMap) this.source).removeAt(this.index);
                    break;
                case 1:
                    ((ArrayBackedMap) this.source).removeAt(this.index);
                    break;
                default:
                    ((HashArraySet) this.source).removeAt(this.index);
                    break;
            }
            this.size--;
            this.canRemove = false;
            return;
        }
        Logger2.error("Call next() before removing an element.");
    }

    public IndexedIterator(HashArraySet hashArraySet) {
        this.kind = 2;
        this.source = hashArraySet;
        this.size = hashArraySet.size;
    }

    /**
     * Sets only the bound: kind stays 0 and source stays null, and hasNext counts against this
     * size.
     */
    public IndexedIterator(int size) {
        this.size = size;
    }
}
