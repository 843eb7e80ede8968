/*
 * Text property variant that carries a FontValue as its value.
 */
package app.style;

public final class TextFont extends TextProperty {
    public final FontValue value;

    public TextFont(FontValue value) {
        this.value = value;
    }
}
