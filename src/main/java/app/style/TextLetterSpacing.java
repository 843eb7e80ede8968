/*
 * Text property variant that carries a DurationValue as its value.
 */
package app.style;

public final class TextLetterSpacing extends TextProperty {
    public final DurationValue value;

    public TextLetterSpacing(DurationValue value) {
        this.value = value;
    }
}
