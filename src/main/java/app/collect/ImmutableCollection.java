/*
 * Base for read-only collections: add, addAll, clear, remove, removeAll and retainAll are final
 * and always throw UnsupportedOperationException, so subclasses cannot reopen mutation. Subclasses
 * supply createIterator, contains and isPartialView, and iterator and asList both go through
 * createIterator. Both toArray forms lead into toArray(Object[]), which picks a target array and
 * then either copies a slice of internalArray or fills it with copyIntoArray.
 */
package app.collect;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.annotation.CheckForNull;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableIterator;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    /**
     * Shared zero-length seed for toArray(): a non-empty collection never fits in it, so a new
     * array of exactly size() is made; an empty collection returns this shared instance.
     */
    private static final Object[] EMPTY_ARRAY = new Object[0];

    ImmutableCollection() {
    }

    public abstract UnmodifiableIterator createIterator();

    public ImmutableList asList() {
        // Builds a new ImmutableList from a fresh iterator on each call.
        return ImmutableList.copyOf(this.iterator());
    }

    @Override
    @Deprecated
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(@CheckForNull Object obj);

    @Override
    public final Object[] toArray() {
        return this.toArray(EMPTY_ARRAY);
    }

    @Override
    public Iterator iterator() {
        return this.createIterator();
    }

    abstract boolean isPartialView();

    @CheckForNull
    Object[] internalArray() {
        return null;
    }

    int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    int copyIntoArray(Object[] array, int offset) {
        throw null;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        // Fails on a null array.
        array.getClass();
        int size = this.size();
        int length = array.length;
        // Too short: with size 4 and length 2, either a slice of the backing array is returned
        // directly, or a new array of the caller's component type and length 4 is filled.
        if (length < size) {
            // The base version returns null, so only subclasses that override it take the slice
            // path.
            Object[] internal = this.internalArray();
            if (internal != null) {
                // Copies from getStartIndex up to but not including getEndIndex, typed like the
                // caller's array; start 2 and end 6 give four elements.
                return Arrays.copyOfRange(internal, this.getStartIndex(), this.getEndIndex(), array.getClass());
            }
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        } else if (length > size) {
            // Marks the end after the last element, as Collection.toArray requires; size 3 in a
            // length-5 array nulls index 3 and leaves index 4 untouched.
            array[size] = null;
        }
        this.copyIntoArray(array, 0);
        return array;
    }

    @Override
    @Deprecated
    public final boolean remove(@CheckForNull Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }
}
