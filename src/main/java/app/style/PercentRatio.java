package app.style;

/**
 * The payload that RatioPercent wraps.
 */
public final class PercentRatio {
}
