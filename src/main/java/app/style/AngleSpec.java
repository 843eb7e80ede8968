package app.style;

/**
 * The payload that AngleRangeValue and RotationAngle wrap.
 */
public final class AngleSpec {
}
