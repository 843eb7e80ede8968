package app.style;

/**
 * The payload that PercentRangeValue wraps.
 */
public final class PercentRange {
}
