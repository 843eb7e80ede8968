package app.style;

/**
 * The payload that ColorStopAngle wraps.
 */
public final class AngleStop {
}
