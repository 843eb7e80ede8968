package app.style;

/**
 * The payload that AnimationNamed wraps.
 */
public final class NamedAnimation {
}
