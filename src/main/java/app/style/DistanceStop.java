package app.style;

/**
 * The payload that ColorStopDistance wraps.
 */
public final class DistanceStop {
}
