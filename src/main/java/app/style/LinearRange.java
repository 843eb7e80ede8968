package app.style;

/**
 * The payload that RangeValueLinear wraps.
 */
public final class LinearRange {
}
