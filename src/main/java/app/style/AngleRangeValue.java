/*
 * Range variant that wraps one AngleSpec as its value.
 */
package app.style;

public final class AngleRangeValue extends RangeValue {
    public final AngleSpec value;

    public AngleRangeValue(AngleSpec value) {
        this.value = value;
    }
}
