package app.style;

/**
 * The payload that TextSimple wraps.
 */
public final class SimpleText {
}
