package app.style;

/**
 * The payload that FilterComplex wraps.
 */
public final class ComplexFilter {
}
