/*
 * Border variant that carries a SimpleBorder as its value.
 */
package app.style;

public final class BorderSimple extends BorderValue {
    public final SimpleBorder value;

    public BorderSimple(SimpleBorder value) {
        this.value = value;
    }
}
