package app.style;

/**
 * The payload that ColorStopUnit wraps.
 */
public final class UnitStop {
}
