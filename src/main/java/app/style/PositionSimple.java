/*
 * Position variant that carries a SimplePosition as its value.
 */
package app.style;

public final class PositionSimple extends PositionValue {
    public final SimplePosition value;

    public PositionSimple(SimplePosition value) {
        this.value = value;
    }
}
