/*
 * Set kept in two parallel arrays, hashes and values, whose first size slots hold the elements.
 * HashLookup.indexOf returns the index of a found element, or the bitwise complement of where it
 * belongs. add inserts at that point by shifting the tail right, and removal shifts it left
 * through removeAt. The arrays grow by half when full and shrink when less than a third is used.
 * Mutators throw ConcurrentModificationException when size changed after they read it.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public final class HashArraySet
implements Collection,
Set,
MutableArraySet {
    /**
     * Count of live slots; entries from size up to the array length are unused.
     */
    public int size;
    public int[] hashes;
    public Object[] values;

    /**
     * A capacity of zero or less keeps the shared empty arrays until the first add allocates.
     */
    public HashArraySet(int initialCapacity) {
        this.hashes = EmptyArrays.INTS;
        this.values = EmptyArrays.OBJECTS;
        if (initialCapacity <= 0) return;
        int[] nArray = new int[initialCapacity];
        this.hashes = nArray;
        Object[] objectArray = new Object[initialCapacity];
        this.values = objectArray;
    }

    /**
     * Returns the removed value and keeps the remaining elements in their stored order by shifting
     * later entries one slot left.
     */
    public final Object removeAt(int index) {
        int n = this.size;
        Object[] objectArray = this.values;
        Object t = objectArray[index];
        // Removing the last remaining element resets to the shared empty arrays through clear.
        if (n <= 1) {
            this.clear();
            return t;
        }
        int n2 = n - 1;
        int[] nArray = this.hashes;
        int n3 = nArray.length;
        int n4 = 8;
        // Shrink the backing arrays once less than a third of them is in use.
        if (n3 > 8 && n < nArray.length / 3) {
            // The new capacity is 8, or size plus half when size is above 8. For example, 9
            // elements in 30 slots (9 < 10) move into 13 slots.
            if (n > 8) {
                n4 = n + (n >> 1);
            }
            int[] nArray2 = this.hashes = new int[n4];
            this.values = new Object[n4];
            // Copies the entries before index, then those after it shifted down by one, so the
            // removed slot is skipped.
            if (index > 0) {
                ArrayOpsKt.copyIntRange(nArray, nArray2, 0, 0, index);
                ArrayOpsKt.copyObjectRange$default(0, index, 6, objectArray, this.values);
            }
            if (index < n2) {
                int n6 = index + 1;
                ArrayOpsKt.copyIntRange(nArray, this.hashes, index, n6, n);
                ArrayOpsKt.copyObjectRange(index, n6, n, objectArray, this.values);
            }
        } else {
            if (index < n2) {
                int n7 = index + 1;
                ArrayOpsKt.copyIntRange(nArray, nArray, index, n7, n);
                Object[] objectArray2 = this.values;
                ArrayOpsKt.copyObjectRange(index, n7, n, objectArray2, objectArray2);
            }
            // Clears the freed last slot so the array no longer references the removed value.
            this.values[n2] = null;
        }
        // Size is compared with the value read on entry; a difference means the set was modified
        // during the removal.
        if (n != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = n2;
        return t;
    }

    @Override
    public final boolean add(Object value) {
        int n = this.size;
        int hashCode = value == null ? 0 : value.hashCode();
        // A negative slot means the value is absent, and ~slot is its insertion index; for
        // example, -3 gives 2.
        int slot = value == null ? HashLookup.indexOf(this, null, 0) : HashLookup.indexOf(this, value, hashCode);
        if (slot >= 0) {
            return false;
        }
        int index = ~slot;
        int[] nArray = this.hashes;
        if (n >= nArray.length) {
            int n4 = 8;
            // Growth goes to 4 below 4 elements, to 8 for 4 to 7 elements, and from 8 on to size
            // plus half, so a full 8-slot set grows to 12.
            n4 = n >= 8 ? n + (n >> 1) : (n >= 4 ? n4 : 4);
            Object[] objectArray = this.values;
            int[] nArray2 = new int[n4];
            this.hashes = nArray2;
            this.values = new Object[n4];
            if (n != this.size) {
                throw new ConcurrentModificationException();
            }
            if (nArray2.length != 0) {
                ArrayOpsKt.copyIntRange(nArray, nArray2, 0, 0, nArray.length);
                ArrayOpsKt.copyObjectRange$default(0, objectArray.length, 6, objectArray, this.values);
            }
        }
        // Moves the entries from index onward up by one to open the insertion slot.
        if (index < n) {
            int[] nArray3 = this.hashes;
            int n6 = index + 1;
            ArrayOpsKt.copyIntRange(nArray3, nArray3, n6, index, n);
            Object[] objectArray = this.values;
            ArrayOpsKt.copyObjectRange(n6, index, n, objectArray, objectArray);
        }
        int n7 = this.size;
        // Stores the new hash and value only if size is unchanged and the slot fits in the array;
        // otherwise it throws.
        if (n == n7) {
            int[] nArray3 = this.hashes;
            if (index < nArray3.length) {
                nArray3[index] = hashCode;
                this.values[index] = value;
                this.size = n7 + 1;
                return true;
            }
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        c.getClass();
        int n = this.size;
        int n2 = c.size() + n;
        int n3 = this.size;
        int[] nArray = this.hashes;
        boolean bl = false;
        // Pre-sizes to exactly the current size plus c.size(), so duplicates in c may leave spare
        // slots. Each element still goes through add, and the result is true if any was new.
        if (nArray.length < n2) {
            Object[] objectArray = this.values;
            int[] nArray2 = this.hashes = new int[n2];
            this.values = new Object[n2];
            if (n3 > 0) {
                ArrayOpsKt.copyIntRange(nArray, nArray2, 0, 0, n3);
                ArrayOpsKt.copyObjectRange$default(0, this.size, 6, objectArray, this.values);
            }
        }
        if (this.size != n3) {
            throw new ConcurrentModificationException();
        }
        for (Object object : c) {
            bl |= this.add(object);
        }
        return bl;
    }

    @Override
    public final void clear() {
        int n = this.size;
        // An already empty set keeps its current arrays.
        if (n != 0) {
            this.hashes = EmptyArrays.INTS;
            this.values = EmptyArrays.OBJECTS;
            this.size = n = 0;
        }
        if (n == 0) return;
        throw new ConcurrentModificationException();
    }

    @Override
    public final boolean contains(Object object) {
        return (object == null ? HashLookup.indexOf(this, null, 0) : HashLookup.indexOf(this, object, object.hashCode())) >= 0;
    }

    @Override
    public final boolean containsAll(Collection c) {
        c.getClass();
        Iterator iterator = c.iterator();
        // Stops at the first element not found; an empty c yields true.
        do {
            if (iterator.hasNext()) continue;
            return true;
        } while (this.contains(iterator.next()));
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        boolean bl = object instanceof Set;
        if (!bl) {
            return false;
        }
        // Sizes must match first, so finding each of our values in the other set proves the two
        // are equal.
        if (this.size != ((Set)object).size()) {
            return false;
        }
        // A NullPointerException or ClassCastException thrown by the other set's contains counts
        // as not equal.
        try {
            int n = this.size;
            for (int i = 0; i < n; ++i) {
                Object object3 = this.values[i];
                if (!((Set)object).contains(object3)) return false;
            }
            return true;
        }
        catch (NullPointerException nullPointerException) {
            return false;
        }
        catch (ClassCastException classCastException) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Sum of the stored element hashes, with null counting as 0. This matches the Set.hashCode
        // contract, so it agrees with other sets holding the same elements.
        int[] nArray = this.hashes;
        int n = this.size;
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            n2 += nArray[i];
        }
        return n2;
    }

    @Override
    public final boolean isEmpty() {
        if (this.size > 0) return false;
        return true;
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(this);
    }

    @Override
    public final Object[] toArray() {
        return ArrayOpsKt.copyOfRangeObjects(this.values, 0, this.size);
    }

    @Override
    public final Object[] toArray(Object[] objectArray) {
        objectArray.getClass();
        int n = this.size;
        int n2 = objectArray.length;
        // A too-short array is replaced by a new one of the same component type sized exactly to
        // size. A longer one gets null written just after the last element.
        if (n2 < n) {
            objectArray = (Object[])Array.newInstance(objectArray.getClass().getComponentType(), n);
        } else if (objectArray.length > n) {
            objectArray[n] = null;
        }
        Object[] objectArray2 = this.values;
        ArrayOpsKt.copyObjectRange(0, 0, this.size, objectArray2, objectArray);
        return objectArray;
    }

    @Override
    public final boolean remove(Object object) {
        int n = 0;
        if (object == null) {
            n = HashLookup.indexOf(this, null, 0);
        } else {
            int n2 = object.hashCode();
            n = HashLookup.indexOf(this, object, n2);
        }
        if (n < 0) return false;
        this.removeAt(n);
        return true;
    }

    @Override
    public final boolean removeAll(Collection c) {
        c.getClass();
        boolean bl = false;
        // The result is true if at least one element of c was present and removed.
        for (Object object : c) {
            bl |= this.remove(object);
        }
        return bl;
    }

    @Override
    public final boolean retainAll(Collection c) {
        c.getClass();
        int n = this.size - 1;
        boolean bl = false;
        // Walks from the end, so the left shift in removeAt only moves entries that were already
        // checked.
        while (-1 < n) {
            Object[] objectArray = this.values;
            Object t = objectArray[n];
            if (!c.contains(t)) {
                this.removeAt(n);
                bl = true;
            }
            --n;
        }
        return bl;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final String toString() {
        boolean bl = this.isEmpty();
        if (bl) {
            return "{}";
        }
        // The initial capacity guesses 14 characters per element.
        StringBuilder stringBuilder = new StringBuilder(this.size * 14);
        stringBuilder.append('{');
        int n = this.size;
        String string2 = "(this Set)";
        for (int i = 0; i < n; ++i) {
            if (i > 0) {
                String string3 = ", ";
                stringBuilder.append(string3);
            }
            Object object = this.values[i];
            // Prints a self-reference as (this Set) instead of recursing into its own toString.
            if (object != this) {
                stringBuilder.append(object);
                continue;
            }
            stringBuilder.append(string2);
        }
        stringBuilder.append('}');
        String string4 = stringBuilder.toString();
        return string4;
    }
}
