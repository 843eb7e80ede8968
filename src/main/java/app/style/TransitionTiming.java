package app.style;

/**
 * A transition's duration and start delay, in milliseconds.
 */
public final class TransitionTiming {
    public final long duration;
    public final long delay;

    public TransitionTiming(long duration, long delay) {
        this.duration = duration;
        this.delay = delay;
    }

    /**
     * The class's hash plus the duration's and the delay's hashes; the duration is weighted by 31
     * so that swapping the two changes the hash.
     */
    public int hash() {
        // Example: duration 100 and delay 0 give class hash + 3100; swapped, class hash + 100.
        return TransitionTiming.class.hashCode() + 31 * Long.hashCode(duration) + Long.hashCode(delay);
    }
}
