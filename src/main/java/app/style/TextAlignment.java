/*
 * Text property variant that carries an AlignmentSpec as its value.
 */
package app.style;

public final class TextAlignment extends TextProperty {
    public final AlignmentSpec value;

    public TextAlignment(AlignmentSpec value) {
        this.value = value;
    }
}
