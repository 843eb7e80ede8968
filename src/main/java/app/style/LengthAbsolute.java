/*
 * Length variant that carries an AbsoluteLength as its value.
 */
package app.style;

public final class LengthAbsolute extends LengthValue {
    public final AbsoluteLength value;

    public LengthAbsolute(AbsoluteLength value) {
        this.value = value;
    }
}
