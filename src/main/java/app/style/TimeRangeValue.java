/*
 * Range variant that carries a TimeSpec as its value.
 */
package app.style;

public final class TimeRangeValue extends RangeValue {
    public final TimeSpec value;

    public TimeRangeValue(TimeSpec value) {
        this.value = value;
    }
}
