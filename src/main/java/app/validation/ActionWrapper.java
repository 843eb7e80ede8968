/*
 * Stores two Runnables and a Transition, and hands all three to FragmentTransitionCancel.onCancel
 * when the cancellation signal it listens to is cancelled. As a listener event, invoke only casts
 * its listener to PlaybackListener, whatever kind is.
 */
package app.validation;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionCancel;
import androidx.transition.Transition;

public final class ActionWrapper implements util.ListenerEvent, CancellationSignal.OnCancelListener {

    public final Object startRunnable;
    public final Object transition;
    public final Object endRunnable;

    /**
     * The fields are typed Object and cast only in onCancel, so a wrong argument type shows up
     * there as a ClassCastException, not here.
     */
    public ActionWrapper(Object startRunnable, Object transition, Object endRunnable, final int kind) {
        this.kind = kind;
        this.startRunnable = startRunnable;
        this.transition = transition;
        this.endRunnable = endRunnable;
    }

    public final int kind;

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                ((PlaybackListener) listener).getClass();
                return;
        }
    }

    @Override
    public void onCancel() {
        FragmentTransitionCancel.onCancel((Runnable) startRunnable, (Transition) transition, (Runnable) endRunnable);
    }

}
