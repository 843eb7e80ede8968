/*
 * Wraps a slice of an int array as a fixed-size list of boxed Integers, reading the array again on
 * each get.
 */
package primitives;

import java.util.AbstractList;
import java.util.RandomAccess;

/** A read-only List view of array[start, end); changes to the array show through. */
public final class IntArrayList extends AbstractList<Integer> implements RandomAccess {
    private final int[] array;
    private final int start;
    private final int end;

    public IntArrayList(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public Integer get(int index) {
        // Bounds are checked against the slice, not the array: with start 2 and end 5, get(1)
        // reads array[3] and get(3) throws even when the array is longer.
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        return array[start + index];
    }

    @Override
    public int size() {
        return end - start;
    }
}
