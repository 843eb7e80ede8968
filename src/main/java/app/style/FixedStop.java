package app.style;

/**
 * The payload that ColorStopFixed wraps.
 */
public final class FixedStop {
}
