package app.style;

/**
 * The payload that RatioFraction wraps.
 */
public final class FractionRatio {
}
