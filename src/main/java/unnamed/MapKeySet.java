/*
 * Presents the keys of an ArrayBackedMap as a Set: lookups and removals go straight to the map, so
 * changes show both ways, while add and addAll throw UnsupportedOperationException. Keys are
 * reached by index through keyAt and the map's size field, and iteration uses an IndexedIterator
 * over the same map.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet implements Set
{

    /**
     * The map itself is stored by reference, so every operation reads and changes the live map.
     */
    public final ArrayBackedMap backing;

    public MapKeySet(ArrayBackedMap backing)
    {
        this.backing = backing;
    }

    @Override
    public final boolean add(Object value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear()
    {
        // Clears the whole map, values included, not only the keys.
        backing.clear();
    }

    @Override
    public final boolean contains(Object value)
    {
        return backing.containsKey(value);
    }

    @Override
    public final boolean containsAll(Collection collection)
    {
        return backing.containsAllKeys(collection);
    }

    @Override
    public final boolean equals(Object other)
    {
        // Follows the Set contract: two sets are equal when their sizes match and every key of the
        // other set is present here.
        if(this != other)
        {
            if(other instanceof Set)
            {
                Set set = (Set)other;
                try
                {
                    if(backing.size == set.size() && backing.containsAllKeys(set))
                    {
                        return true;
                    }
                }
                catch(NullPointerException nullpointerexception)
                {
                    // An exception raised while checking membership makes the sets unequal instead
                    // of propagating.
                    return false;
                }
                catch(ClassCastException classcastexception)
                {
                    return false;
                }
            }
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // Sums the key hashes, counting null as 0, as the Set contract requires, so equal sets
        // hash alike in any order; for example, keys hashing to 3 and 5 give 8.
        int i = 0;
        for(int j = backing.size - 1; j >= 0; j--)
        {
            Object key = backing.keyAt(j);
            int k;
            if(key == null)
            {
                k = 0;
            } else
            {
                k = key.hashCode();
            }
            i += k;
        }

        return i;
    }

    @Override
    public final boolean isEmpty()
    {
        return backing.isEmpty();
    }

    @Override
    public final Iterator iterator()
    {
        return new IndexedIterator(backing, 0);
    }

    @Override
    public final boolean remove(Object value)
    {
        ArrayBackedMap indexedmap = backing;
        // A negative index means the key is absent, and the map is left unchanged.
        int i = indexedmap.indexOfKey(value);
        if(i >= 0)
        {
            indexedmap.removeAt(i);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean removeAll(Collection collection)
    {
        return backing.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection)
    {
        ArrayBackedMap indexedmap = backing;
        int i = indexedmap.size;
        // Walks from the end so removeAt never shifts a key still to be visited; for example, with
        // keys a, b, c, removing b at index 1 comes after c at index 2 was checked.
        for(int j = i - 1; j >= 0; j--)
        {
            if(!collection.contains(indexedmap.keyAt(j)))
            {
                indexedmap.removeAt(j);
            }
        }

        // Comparing the size before and after tells whether anything was removed.
        return i != indexedmap.size;
    }

    @Override
    public final int size()
    {
        return backing.size;
    }

    @Override
    public final Object[] toArray(Object array[])
    {
        ArrayBackedMap indexedmap = backing;
        int i = indexedmap.size;
        Object target[] = array;
        // An array that is too small is replaced by a new one of the same component type and the
        // exact size.
        if(array.length < i)
        {
            target = (Object[])Array.newInstance(array.getClass().getComponentType(), i);
        }
        for(int j = 0; j < i; j++)
        {
            target[j] = indexedmap.keyAt(j);
        }

        // As with Collection.toArray, the slot after the last key is set to null when the array is
        // larger, which marks the end.
        if(target.length > i)
        {
            target[i] = null;
        }
        return target;
    }

    @Override
    public final Object[] toArray()
    {
        ArrayBackedMap indexedmap = backing;
        int i = indexedmap.size;
        Object result[] = new Object[i];
        for(int j = 0; j < i; j++)
        {
            result[j] = indexedmap.keyAt(j);
        }

        return result;
    }
}
