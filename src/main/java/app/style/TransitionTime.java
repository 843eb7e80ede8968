/*
 * Transition variant that carries a TransitionTiming as its value.
 */
package app.style;

public final class TransitionTime extends TransitionValue {
    public final TransitionTiming value;

    public TransitionTime(TransitionTiming value) {
        this.value = value;
    }
}
