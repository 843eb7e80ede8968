package app.style;

/**
 * The payload that FilterSimple wraps.
 */
public final class SimpleFilter {
}
