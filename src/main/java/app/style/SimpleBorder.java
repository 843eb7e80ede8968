package app.style;

/**
 * The payload that BorderSimple wraps.
 */
public final class SimpleBorder {
}
