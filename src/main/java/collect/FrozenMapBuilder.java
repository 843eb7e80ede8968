package collect;

import java.util.ArrayList;
import java.util.List;

/** Collects entries for a {@link FrozenMap}; a key may be put only once. */
public final class FrozenMapBuilder {
    private final List<Object> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    /** Adds the entry; a key that is already in throws IllegalArgumentException. */
    public FrozenMapBuilder put(Object key, Object value) {
        // A linear check, so putting n entries costs O(n²); one null key is allowed.
        if (keys.contains(key)) {
            throw new IllegalArgumentException("duplicate key: " + key);
        }
        keys.add(key);
        values.add(value);
        return this;
    }

    public FrozenMap build() {
        // toArray makes new arrays, so later puts do not change a built map.
        return new ArrayFrozenMap(keys.toArray(), values.toArray());
    }
}
