/*
 * Gradient variant whose payload is an EmptyValue.
 */
package app.style;

public final class RadialGradient extends GradientValue {
    public final EmptyValue value;

    public RadialGradient(EmptyValue value) {
        this.value = value;
    }
}
