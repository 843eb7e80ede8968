package app.style;

/**
 * The payload that FractionRangeValue wraps.
 */
public final class FractionRange {
}
