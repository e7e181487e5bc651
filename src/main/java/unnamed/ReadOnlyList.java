/*
 * A base class for read-only lists. Lookups, equality and hashing work by walking iterators, and
 * every positional mutator throws UnsupportedOperationException. iterator and listIterator are
 * fixed to read-only iterator classes built over this list.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends ReadOnlyCollection implements List {
    @Override
    public List subList(int fromIndex, int toIndex) {
        return new SubListView(this, fromIndex, toIndex);
    }

    @Override
    public int indexOf(Object element) {
        // A linear scan from the front that returns the index of the first match, or -1 if there
        // is none.
        int index = 0;

        for (Iterator iterator = this.iterator(); iterator.hasNext(); ++index) {
            if (Equality.areEqual(iterator.next(), element)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        // Starts a list iterator past the end and walks backwards. After previous() returns a
        // match, nextIndex() is that element's index, so in [a, b, a] a search for a returns 2.
        ListIterator iterator = this.listIterator(this.size());

        while (iterator.hasPrevious()) {
            if (Equality.areEqual(iterator.previous(), element)) {
                return iterator.nextIndex();
            }
        }

        return -1;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal to any List of the same size whose elements are pairwise equal in order, whatever
        // its class.
        if (other == this) {
            return true;
        } else if (!(other instanceof List)) {
            return false;
        }
        Collection collection = (Collection) other;
        if (this.size() != collection.size()) {
            return false;
        }
        Iterator otherIterator = collection.iterator();
        Iterator iterator = this.iterator();
        // The sizes already match, so the other iterator has one element for each of ours.
        while (iterator.hasNext()) {
            if (!Equality.areEqual(iterator.next(), otherIterator.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the standard List hash formula, so equal lists hash the same. For example,
        // elements with hashes 2 and 5 give (31*1+2)*31+5 = 1028.
        int hash = 1;

        for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            hash = 31 * hash + (element != null ? element.hashCode() : 0);
        }

        return hash;
    }

    @Override
    public final Iterator iterator() {
        return new ReadOnlyIterator(0, this);
    }

    @Override
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    /**
     * Every positional mutator below throws, whatever the arguments.
     */
    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
