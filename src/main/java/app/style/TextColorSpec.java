package app.style;

/**
 * The payload that TextColor wraps.
 */
public final class TextColorSpec {
}
