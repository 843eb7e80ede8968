package collect;

/** A read-only map. */
public abstract class FrozenMap {
    /** Returns the value of key, or null when the map has none. */
    public abstract Object get(Object key);

    public static FrozenMapBuilder builder() {
        // Each call gives a new, independent builder.
        return new FrozenMapBuilder();
    }
}
