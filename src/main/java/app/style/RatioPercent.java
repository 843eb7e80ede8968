/*
 * Ratio variant that carries a PercentRatio as its value.
 */
package app.style;

public final class RatioPercent extends RatioValue {
    public final PercentRatio value;

    public RatioPercent(PercentRatio value) {
        this.value = value;
    }
}
