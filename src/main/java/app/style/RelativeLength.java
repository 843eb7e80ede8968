package app.style;

/**
 * A length as a fraction of the parent's size.
 */
public final class RelativeLength {
    /**
     * A fraction such as 0.5 for half the parent; no range is enforced.
     */
    public final double value;

    public RelativeLength(double value) {
        this.value = value;
    }

    /**
     * The class's hash plus the fraction's hash.
     */
    public int hash() {
        return RelativeLength.class.hashCode() + Double.hashCode(value);
    }
}
