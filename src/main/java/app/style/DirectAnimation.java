package app.style;

/**
 * The payload that AnimationDirect wraps.
 */
public final class DirectAnimation {
}
