package app.style;

/**
 * The payload that ColorVariable wraps.
 */
public final class VariableColor {
}
