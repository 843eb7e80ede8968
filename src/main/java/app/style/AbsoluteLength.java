package app.style;

/**
 * A length in pixels.
 */
public final class AbsoluteLength {
    public final long value;

    public AbsoluteLength(long value) {
        this.value = value;
    }

    /**
     * The class's hash plus the length's hash.
     */
    public int hash() {
        // Long.hashCode folds the high and low 32 bits together by XOR.
        return AbsoluteLength.class.hashCode() + Long.hashCode(value);
    }
}
