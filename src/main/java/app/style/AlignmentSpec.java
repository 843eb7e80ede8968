package app.style;

/**
 * The payload that TextAlignment wraps.
 */
public final class AlignmentSpec {
}
