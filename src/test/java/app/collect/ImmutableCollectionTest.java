/*
 * Tests the inherited behaviour of ImmutableCollection through Slice, a subclass over the middle
 * of an array. toArray must copy in iteration order into an exactly typed array, and every mutator
 * must throw UnsupportedOperationException. asList must keep the iteration order, and toArray on a
 * backed slice must copy only that slice's range.
 */
package app.collect;

import static org.junit.Assert.*;

import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ImmutableCollectionTest {
    // holds items[start..end); backed exposes them through internalArray
    static class Slice extends ImmutableCollection {
        final Object[] items; final int start, end; final boolean backed;
        /**
         * A start of 1 and an end of length − 1 drop the first and last items, so ("x", "a", "b",
         * "y") holds a and b.
         */
        Slice(boolean backed, Object... items) { this.items = items; start = 1; end = items.length - 1; this.backed = backed; }
        public UnmodifiableIterator createIterator() { return Iterators.forArray(Arrays.copyOfRange(items, start, end)); }
        public boolean contains(Object o) { return Arrays.asList(items).subList(start, end).contains(o); }
        public int size() { return end - start; }
        boolean isPartialView() { return true; }
        Object[] internalArray() { return backed ? items : null; }
        int getStartIndex() { return start; }
        int getEndIndex() { return end; }
        /**
         * Returns the index just past the copied items, which is offset plus size.
         */
        int copyIntoArray(Object[] a, int offset) { System.arraycopy(items, start, a, offset, size()); return offset + size(); }
    }

    final Slice slice = new Slice(false, "x", "a", "b", "y");

    @Test
    public void copiesAsToArrayRequiresAndRefusesMutators() {
        assertArrayEquals(new Object[]{"a", "b"}, slice.toArray());
        assertEquals(Object[].class, slice.toArray().getClass());
        // Each of the six mutators must throw, whatever its argument.
        for (Runnable r : new Runnable[]{() -> slice.add("c"), () -> slice.addAll(List.of("c")), slice::clear,
                () -> slice.remove("a"), () -> slice.removeAll(List.of("a")), () -> slice.retainAll(List.of())}) {
            assertThrows(UnsupportedOperationException.class, r::run);
        }
    }

    @Test
    public void asListHoldsElementsInIterationOrder() {
        assertEquals(List.of("a", "b"), slice.asList());
    }

    @Test
    public void toArrayBySize() {
        String[] equal = new String[2];
        assertSame(equal, slice.toArray(equal));
        assertArrayEquals(new String[]{"a", "b"}, equal);
        String[] larger = {"1", "2", "3", "4"};
        // An array larger than the size gets the items and then a null just after them. The slots
        // beyond that are left alone, which is why "4" remains.
        assertArrayEquals(new String[]{"a", "b", null, "4"}, slice.toArray(larger));
        // An array that is too small makes toArray create a new one with the same component type
        // and the right length.
        Object[] made = slice.toArray(new String[1]);
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new String[]{"a", "b"}, made);
    }

    @Test
    public void toArrayCopiesTheBackedRange() {
        // internalArray is non-null here, and the copy must still cover only the range from
        // getStartIndex 1 up to getEndIndex 3, leaving out x and y.
        Object[] made = new Slice(true, "x", "a", "b", "y").toArray(new String[0]);
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new String[]{"a", "b"}, made);
    }
}
