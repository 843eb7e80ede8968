package collect;

import java.util.Objects;

/** A read-only map backed by parallel key and value arrays; look-up is linear. */
public final class ArrayFrozenMap extends FrozenMap {
    public static final ArrayFrozenMap EMPTY = new ArrayFrozenMap(new Object[0], new Object[0]);

    private final Object[] keys;
    private final Object[] values;

    ArrayFrozenMap(Object[] keys, Object[] values) {
        // Kept without copying; keys and values are paired by index and must be equally long.
        this.keys = keys;
        this.values = values;
    }

    @Override
    public Object get(Object key) {
        for (int i = 0; i < keys.length; i++) {
            if (Objects.equals(keys[i], key)) {
                return values[i];
            }
        }
        // A key mapped to null and a missing key both give null.
        return null;
    }
}
