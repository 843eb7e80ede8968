/*
 * Length variant that carries a RelativeLength as its value.
 */
package app.style;

public final class LengthRelative extends LengthValue {
    public final RelativeLength value;

    public LengthRelative(RelativeLength value) {
        this.value = value;
    }
}
