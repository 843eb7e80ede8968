/*
 * Range variant that carries a FractionRange as its value.
 */
package app.style;

public final class FractionRangeValue extends RangeValue {
    public final FractionRange value;

    public FractionRangeValue(FractionRange value) {
        this.value = value;
    }
}
