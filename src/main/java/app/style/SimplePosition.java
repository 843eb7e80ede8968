package app.style;

/**
 * The payload that PositionSimple wraps.
 */
public final class SimplePosition {
}
