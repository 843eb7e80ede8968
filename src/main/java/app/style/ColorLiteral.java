/*
 * Color variant that carries a LiteralColor as its value.
 */
package app.style;

public final class ColorLiteral extends ColorValue {
    public final LiteralColor value;

    public ColorLiteral(LiteralColor value) {
        this.value = value;
    }
}
