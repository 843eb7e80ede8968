package app.style;

/**
 * The payload that ColorStopPercent wraps.
 */
public final class PercentStop {
}
