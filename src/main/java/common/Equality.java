package common;

/** Null-safe equality. */
public final class Equality {
    /**
     * No instances; only the static method is used.
     */
    private Equality() {
    }

    /** Returns whether both are null or a equals b. */
    public static boolean areEqual(Object a, Object b) {
        // Otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }
}
