/*
 * Position variant that carries a ComplexPosition as its value.
 */
package app.style;

public final class PositionComplex extends PositionValue {
    public final ComplexPosition value;

    public PositionComplex(ComplexPosition value) {
        this.value = value;
    }
}
