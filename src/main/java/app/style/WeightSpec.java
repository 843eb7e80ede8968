package app.style;

/**
 * The payload that TextWeight wraps.
 */
public final class WeightSpec {
}
