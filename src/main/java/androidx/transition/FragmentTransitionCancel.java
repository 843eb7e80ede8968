package androidx.transition;

/**
 * The cancel step that FragmentTransitionSupport (transition 1.5) sets on a fragment transition's
 * cancellation signal; the served transition 1.3.0 lacks it. It sits in this package because
 * {@link Transition#cancel()} is not public.
 */
public final class FragmentTransitionCancel {
    /**
     * No instances are made; only the static onCancel is used.
     */
    private FragmentTransitionCancel() {
    }

    /**
     * Runs cancelRunnable when there is one; otherwise cancels the transition and runs
     * transitionCompleteRunnable.
     */
    public static void onCancel(Runnable cancelRunnable, Transition transition, Runnable transitionCompleteRunnable) {
        // Without a cancel runnable, transitionCompleteRunnable must be non-null; it runs after
        // cancel() returns.
        if (cancelRunnable == null) {
            transition.cancel();
            transitionCompleteRunnable.run();
        } else {
            cancelRunnable.run();
        }
    }
}
