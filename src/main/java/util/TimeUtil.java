package util;

/** Time unit conversions. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Converts milliseconds to microseconds. */
    public static long msToUs(long timeMs) {
        // Example: 1500 ms gives 1500000 us. Products beyond the Long range wrap.
        return timeMs * 1000;
    }
}
