package app.style;

/**
 * The payload that ColorStopRelative wraps.
 */
public final class RelativeStop {
}
