package app.style;

/**
 * The payload that ColorLiteral wraps.
 */
public final class LiteralColor {
}
