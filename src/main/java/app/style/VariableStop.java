package app.style;

/**
 * The payload that ColorStopVariable wraps.
 */
public final class VariableStop {
}
