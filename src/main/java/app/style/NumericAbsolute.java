/*
 * Numeric variant that carries an AbsoluteNumber as its value.
 */
package app.style;

public final class NumericAbsolute extends NumericValue {
    public final AbsoluteNumber value;

    public NumericAbsolute(AbsoluteNumber value) {
        this.value = value;
    }
}
