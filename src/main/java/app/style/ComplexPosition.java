package app.style;

/**
 * The payload that PositionComplex wraps.
 */
public final class ComplexPosition {
}
