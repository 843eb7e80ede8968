package app.style;

/**
 * GradientValue.hash() adds 31 to this value's hash for this variant.
 */
public final class LinearGradient extends GradientValue {
    public final EmptyValue value;

    /**
     * Stores value unchanged; a null value is not rejected here.
     */
    public LinearGradient(EmptyValue value) {
        this.value = value;
    }
}
