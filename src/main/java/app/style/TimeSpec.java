package app.style;

/**
 * The payload that RotationDuration and TimeRangeValue wrap.
 */
public final class TimeSpec {
}
