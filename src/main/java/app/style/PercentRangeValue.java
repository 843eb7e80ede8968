/*
 * Range variant that carries a PercentRange as its value.
 */
package app.style;

public final class PercentRangeValue extends RangeValue {
    public final PercentRange value;

    public PercentRangeValue(PercentRange value) {
        this.value = value;
    }
}
