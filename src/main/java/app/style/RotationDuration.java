/*
 * Rotation variant that carries a TimeSpec as its value.
 */
package app.style;

public final class RotationDuration extends RotationValue {
    public final TimeSpec value;

    public RotationDuration(TimeSpec value) {
        this.value = value;
    }
}
