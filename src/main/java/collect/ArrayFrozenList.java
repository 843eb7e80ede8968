/*
 * Fixed-size list over a private copy of the constructor's items; get outside 0 until size throws
 * ArrayIndexOutOfBoundsException.
 */
package collect;

/** A read-only list backed by an array. */
public final class ArrayFrozenList extends FrozenList {
    public static final ArrayFrozenList EMPTY = new ArrayFrozenList();

    private final Object[] items;

    public ArrayFrozenList(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
