/*
 * Text property variant that carries a WeightSpec as its value.
 */
package app.style;

public final class TextWeight extends TextProperty {
    public final WeightSpec value;

    public TextWeight(WeightSpec value) {
        this.value = value;
    }
}
