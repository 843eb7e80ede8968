/*
 * Text variant that carries a SimpleText as its value.
 */
package app.style;

public final class TextSimple extends TextValue {
    public final SimpleText value;

    public TextSimple(SimpleText value) {
        this.value = value;
    }
}
