/*
 * Transition variant that carries an EasingSpec as its value.
 */
package app.style;

public final class TransitionEasing extends TransitionValue {
    public final EasingSpec value;

    public TransitionEasing(EasingSpec value) {
        this.value = value;
    }
}
