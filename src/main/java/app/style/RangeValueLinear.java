/*
 * Range variant that carries a LinearRange as its value.
 */
package app.style;

public final class RangeValueLinear extends RangeValue {
    public final LinearRange value;

    public RangeValueLinear(LinearRange value) {
        this.value = value;
    }
}
