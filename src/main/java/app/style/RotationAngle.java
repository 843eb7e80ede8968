/*
 * Rotation variant that carries an AngleSpec as its value.
 */
package app.style;

public final class RotationAngle extends RotationValue {
    public final AngleSpec value;

    public RotationAngle(AngleSpec value) {
        this.value = value;
    }
}
