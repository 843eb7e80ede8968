package app.style;

/**
 * The payload that NumericAbsolute wraps.
 */
public final class AbsoluteNumber {
}
