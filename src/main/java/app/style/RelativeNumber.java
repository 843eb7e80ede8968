package app.style;

/**
 * The payload that NumericRelative wraps.
 */
public final class RelativeNumber {
}
