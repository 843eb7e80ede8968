/*
 * Text property variant that carries a TextColorSpec as its value.
 */
package app.style;

public final class TextColor extends TextProperty {
    public final TextColorSpec value;

    public TextColor(TextColorSpec value) {
        this.value = value;
    }
}
