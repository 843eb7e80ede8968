/*
 * Numeric variant that carries a RelativeNumber as its value.
 */
package app.style;

public final class NumericRelative extends NumericValue {
    public final RelativeNumber value;

    public NumericRelative(RelativeNumber value) {
        this.value = value;
    }
}
